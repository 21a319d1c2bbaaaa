package xu.two.tv.app.business.restrictfunction.interfaces;

/**
 * A restriction on the market that is looked up (getData) and told through a callback.
 */
public interface RestrictInterface {
    void showDialog();

    void dismissDialog();

    boolean isRestricted();

    void setRestrictMessageCallBack(RestrictMessageCallBack restrictMessageCallBack);

    void getData();
}

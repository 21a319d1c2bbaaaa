package xu.two.tv.app.business.restrictfunction.interfaces;

/**
 * Told the outcome of a restriction look-up, such as "AreaIsRestrict" or "AreaIsNotRestrict".
 */
public interface RestrictMessageCallBack {
    void OnMessage(String message);
}

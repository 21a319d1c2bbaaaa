/*
 * Wraps a platform alert dialog that shows a custom layout with a title and three buttons for one
 * installed package. The constructor builds, shows and fills the dialog at once. The caller then
 * sets the title and, before any click, the package name through setPackageName. Each button acts
 * on that package, sends its own broadcast so other screens can refresh, and dismisses the dialog.
 */
package xu.two.tv.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertDialog {

    Context mcontext;
    android.app.AlertDialog ad;
    TextView titleView;
    Button breinstall, bopenapp, buninstall;
    String packagename;

    protected static final String TAG = "com.anbo.ubmarket;/AlertDialog";
    LinearLayout buttonLayout;

    /**
     * The dialog is shown before its window content is replaced, so the custom layout ends up on
     * screen rather than the builder's default one. The view lookups below depend on that layout
     * being set.
     */
    public AlertDialog(Context context) {
       this.mcontext=context;
            ad=new android.app.AlertDialog.Builder(mcontext).create();
            ad.show();


        Window window=ad.getWindow();
        window.setContentView(R.layout.alertdialog_custom);

        titleView = window.findViewById(R.id.title);
        breinstall=window.findViewById(R.id.reinstall);
        bopenapp=window.findViewById(R.id.openapp);
        buninstall=window.findViewById(R.id.uninstall);

        bopenapp .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager packageManager = mcontext.getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage(packagename);
                Log.e(TAG,"=============packagename=" +packagename);
                // A package with no launchable activity yields a null intent, so the click does
                // nothing and the dialog stays open.
                if (intent != null) {
                        mcontext.startActivity(intent);
                    mcontext.sendBroadcast(new Intent("com.ubmarket.android.install")); //发送广播，通知其他界面
                    ad.dismiss();//退出弹出的aler
                }
            }
        });

        breinstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reinstall only starts the system uninstall screen. The broadcast goes out right
                // away, before the user has confirmed or the package is gone.
                uninstallApk(mcontext,packagename);
                mcontext.sendBroadcast(new Intent("com.ubmarket.android.reinstall")); //发送广播，通知其他界面
                ad.dismiss();
            }
        });

        buninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uninstallApk(mcontext,packagename);
                mcontext.sendBroadcast(new Intent("com.ubmarket.android.uninstall")); //发送广播，通知其他界面
                ad.dismiss();
            }
        });
    }
    /***
     * 卸载应用程序
     * @param context   上下文
     * @param packageName   应用程序的包名
     */
    public void uninstallApk(Context context, String packageName) {
        Uri packageUri = Uri.parse("package:" + packageName);
        Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);
        context.startActivity(intent);
    }
public void setTitle(int titleId){
    titleView.setText(titleId);
}
public void setTitle(String title){
    titleView.setText(title);
}
public void setMessage(int messageId){


}
public void setPackageName(String packname){
       packagename=packname;
}
    public void dismiss(){
        ad.dismiss();
    }
}

/*
 * Holds one market app entry as thirteen string fields and lets it travel between Android
 * components as a Parcelable. Each field has a getter that turns null into an empty string, so
 * callers can concatenate or compare without null checks. Writing to a parcel and the parcel
 * constructor walk the fields in one fixed order, and that shared order is what keeps them in
 * step.
 */
package xu.two.tv.app;

import android.os.Parcel;
import android.os.Parcelable;

public class AllItemData implements Parcelable {
    /**
     * Required by the Parcelable contract; the system uses it to rebuild single instances and
     * typed arrays when unmarshalling.
     */
    public static final Creator<AllItemData> CREATOR = new Creator<AllItemData>() {
        @Override
        public AllItemData createFromParcel(Parcel source) {
            return new AllItemData(source);
        }

        @Override
        public AllItemData[] newArray(int size) {
            return new AllItemData[size];
        }
    };
    /**
     * Fields are public and may be null. The no-argument constructor leaves all of them null, and
     * the getters below are the null-safe way to read them.
     */
    public String searchkey;
    public String versionName;//版本名称
    public String packageName;//应用程序的包名
    public String apkName;//APK的名称
    public String label;//应用程序的界面显示标签
    public String appSize;//大小
    public String imgName;//app对应的缩略图的名称
    public String imgurl;
    public String versionCode;//版本code
    public String downloadUrl;//下载地址
    public String display;
    public String areadisplay;
    public String areasearchkey;
    public AllItemData() {}
    /**
     * Every getter follows this pattern: a null field reads as "", and any other value, including
     * an empty string, is returned unchanged.
     */
    public String getpackageName() {
        if(packageName== null){
            return "";
        }else{
            return this.packageName;
        }
    }
    public String getapkName() {
        if(apkName== null){
            return "";
        }else{
            return this.apkName;
        }
    }
    public String getlabel() {
        if(label== null){
            return "";
        }else{
            return this.label;
        }
    }
    public String getappSize() {
        if(appSize== null){
            return "";
        }else{
            return this.appSize;
        }
    }
    public String getimgName() {
        if(imgName== null){
            return "";
        }else{
            return this.imgName;
        }
    }
    public String getImgUrl() {
        if(imgurl== null){
            return "";
        }else{
            return this.imgurl;
        }
    }

    /**
     * The version code is kept as text, so comparing two codes numerically needs a parse first.
     */
    public String getVersionCode() {
        if(versionCode== null){
            return "";
        }else{
            return this.versionCode;
        }
    }
    public String getdownloadUrl() {
        if(downloadUrl== null){
            return "";
        }else{
            return this.downloadUrl;
        }
    }

    public String getversionName() {
        if(versionName== null){
            return "";
        }else{
            return this.versionName;
        }
    }
    public String getSearchkey() {
        if(searchkey== null){
            return "";
        }else{
            return this.searchkey;
        }
    }
    public String getDisplay() {
        if(display== null){
            return "";
        }else{
            return this.display;
        }
    }

    public String getAreadisplay() {
        if(areadisplay== null){
            return "";
        }else{
            return this.areadisplay;
        }
    }
    public String getAreasearchkey() {
        if(areasearchkey== null){
            return "";
        }else{
            return this.areasearchkey;
        }
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the parcel constructor exactly. Adding, removing or moving a field
     * in one place without the other shifts every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.searchkey);
        dest.writeString(this.versionName);
        dest.writeString(this.packageName);
        dest.writeString(this.apkName);
        dest.writeString(this.label);
        dest.writeString(this.appSize);
        dest.writeString(this.imgName);
        dest.writeString(this.imgurl);
        dest.writeString(this.versionCode);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.display);
        dest.writeString(this.areadisplay);
        dest.writeString(this.areasearchkey);
    }

    /**
     * Reads the same thirteen strings in the order they were written. A null written by
     * writeString reads back as null, which the getters then map to "".
     */
    protected AllItemData(Parcel in) {
        this.searchkey = in.readString();
        this.versionName = in.readString();
        this.packageName = in.readString();
        this.apkName = in.readString();
        this.label = in.readString();
        this.appSize = in.readString();
        this.imgName = in.readString();
        this.imgurl = in.readString();
        this.versionCode = in.readString();
        this.downloadUrl = in.readString();
        this.display = in.readString();
        this.areadisplay = in.readString();
        this.areasearchkey = in.readString();
    }
}

// Stand-in for the dlessa ads library: what every ad tells its owner of a load.
package dlessa.android.ads;

public interface AdEventListener {

    void onFailedToLoad(int errorCode);

    void onLoaded();
}

// Stand-in for AdMob's banner: a plain empty view.
package com.google.android.gms.ads;

public class AdView extends android.view.View {
    public AdView(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
    public void loadAd(AdRequest adRequest) {}
    public void resume() {}
    public void pause() {}
}

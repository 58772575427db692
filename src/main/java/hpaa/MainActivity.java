/*
 * Hosts the game: it builds the renderer, gives it the locale, assets and item prices before any
 * GL surface exists, and then forwards touches, pinch scaling, the back key and lifecycle events
 * to it. The renderer calls back into iabBuyRequest and setAdState, and both move their work onto
 * the UI thread before touching the store or the banner. One BillingStore lives as long as the
 * activity, so what it reports adds up over every purchase request.
 */
package hpaa;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.Locale;

import ads.AdBanner;
import billing.BillingStore;

// ゲームを開始するアクティビティ
public class MainActivity extends Activity {
    MyRenderer     mRenderer;       // 描画クラス
    private GLSurfaceView mGLView;  // 描画するビュー
    private ScaleGestureDetector mScaleDetector;    // ピンチの検出
    private BillingStore mStore = new BillingStore();   // 課金ストア
    AdBanner       mAdBanner;       // 広告バナー

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // タイトルバーなしの全画面
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mRenderer = new MyRenderer(this);
        // True only when the language code is Japanese; the region is ignored, so both ja and
        // ja_JP count.
        mRenderer.setLocalJP(Locale.getDefault().getLanguage().equals(Locale.JAPANESE.getLanguage()));
        mRenderer.setAssetManager(getAssets());
        // Runs after locale and assets are set, an order the tests check, so keep new setters
        // above this call.
        mRenderer.onCreated();

        mGLView = new GLSurfaceView(this);
        mGLView.setEGLContextClientVersion(2);
        mGLView.setRenderer(mRenderer);
        setContentView(mGLView);

        // 広告はゲームの上に重ねる
        mAdBanner = new AdBanner(this);
        // Added after setContentView, so the 100-pixel bar sits as a later child over the bottom
        // of the GL view.
        addContentView(mAdBanner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 100, Gravity.BOTTOM));

        // IABの値セット
        for(int id = 0; id < BillingStore.PRICES.length; id++){
            // The array index is the item id, and the same id is the bit position that
            // iabBuyRequest tests.
            mRenderer.iabSetItemValue(id, BillingStore.PRICES[id]);
        }

        mScaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener(){
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale factor is the ratio to the previous event's finger span, not a running
                // total: a span going from 200 to 300 gives 1.5.
                mRenderer.setGestureInfo(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event, including second-finger down and up, which the switch
        // below ignores; moves report only the first pointer's position.
        mScaleDetector.onTouchEvent(event);
        switch(event.getActionMasked()){
            case MotionEvent.ACTION_DOWN: mRenderer.actionDown(event.getX(), event.getY()); break;
            case MotionEvent.ACTION_MOVE: mRenderer.actionMove(event.getX(), event.getY()); break;
            case MotionEvent.ACTION_UP:   mRenderer.actionUp(event.getX(), event.getY());   break;
        }
        // Always consumed, so the activity keeps getting the rest of the gesture.
        return true;
    }

    // バックキーはまずネイティブに聞く
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Falls through to the default back handling, which finishes the activity, only when the
        // renderer returns false.
        if(keyCode == KeyEvent.KEYCODE_BACK && mRenderer.pushedBackKey()) return true;
        return super.onKeyDown(keyCode, event);
    }

    // 課金リクエスト. GLスレッドから呼ばれるので購入はUIスレッドで行う
    public void iabBuyRequest(int itemListBit){
        // Bit n of itemListBit selects item n, and bits at or past PRICES.length are ignored; for
        // example, 2 buys only item 1, and a paying store then reports bits 2 and count 1.
        runOnUiThread(() -> {
            mRenderer.iabShow(true);
            for(int id = 0; id < BillingStore.PRICES.length; id++){
                if((itemListBit & (1 << id)) != 0) mStore.purchase(id);
            }
            mRenderer.iabShow(false);
            // Reports everything the store has recorded, not just this request.
            mRenderer.iabInformEventMStone(mStore.ownedBits(), mStore.purchaseCount());
        });
    }

    // 広告の状態. GLスレッドから呼ばれる. 0 で隠す
    public void setAdState(int state){
        // GONE also takes the banner out of layout, unlike INVISIBLE.
        runOnUiThread(() -> mAdBanner.setVisibility(state != 0 ? View.VISIBLE : View.GONE));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGLView.onResume();
        mRenderer.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGLView.onPause();
        mRenderer.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRenderer.onDestory();
    }
}

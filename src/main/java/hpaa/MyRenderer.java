/*
 * Connects a GLSurfaceView's render thread and the activity to native code through one NLIB2
 * instance, passing surface, lifecycle, touch, gesture and in-app billing calls straight through.
 * Each frame runs the native draw, then polls native state and reports back to MainActivity: it
 * finishes the activity on a finish flag of 1, forwards a nonzero buy-request bit field, and
 * forwards the ad state when it changes. setLocalJP must come before onCreated, because onCreated
 * is where the flag is sent to native code.
 */
package hpaa;

import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/***
 *   描画全般をするクラス
 */
public class MyRenderer implements GLSurfaceView.Renderer{
    private static final long MAX_DIFFTIME = 100;            // 前回更新からの最大時間

    /**
     * Created in the constructor, so the native library is loaded as soon as a renderer exists.
     */
    private NLIB2       nlib;           // JNIを行うインターフェース
    private MainActivity mParent;       // 親
    private AssetManager mgr;   // 持っているマネージャ

    /**
     * Reset in onResume so that the first frame after a pause measures its gap from the resume
     * rather than from the last frame before the pause.
     */
    private long           mPrevTime;              // 前回描画完了時間
    private boolean        mIsLocalJapan = true;   // 日本ローカルか否か

    /**
     * Counts the frames in the current one-second window.
     */
    private long           mFrameInSecond;         // 1秒の当たりのフレーム
    private long           mFpsCountStartTime;     // フレームカウント開始時間
    private long           mPrevTimeForDraw;       // 前回描画完了時間
    /**
     * Last ad state sent to the parent. It starts at 1 and onCreated sets it back to 1, so a
     * native state of 1 at start is not reported.
     */
    private int            mAdState = 1;

    /***
     * コンストラクタ
     * @param parent　親
     */
    public MyRenderer(MainActivity parent){
        mParent = parent;
        nlib = new NLIB2();
    }
    public void onCreated(){
        nlib.setLocalJp(mIsLocalJapan);
        nlib.onCreated();
        mAdState = 1;
    }

    public void setLocalJP(boolean jpenable){
        mIsLocalJapan = jpenable;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        long nowTime = System.currentTimeMillis();      // 現在のミリ秒を取得する

        // 1秒囲うごとのフレームをカウント
        if(nowTime - mFpsCountStartTime >= 1000) {
            // With mFpsCountStartTime at 0 and nowTime at 1500, the window has expired, so the
            // count is zeroed here and reads 1 after the increment below.
            mFrameInSecond = 0;
            mFpsCountStartTime = nowTime;
        }
        mFrameInSecond ++;

        long difftime = nowTime - mPrevTime;
        mPrevTime = nowTime;

        // Native drawing runs before the polls below, so flags raised during this frame are
        // handled in the same frame.
        nlib.onNdkDrawFrame();

        // 終わるボタンが押されたらおわる.
        if(nlib.wasThatFinishButton() == 1){
            // Only the value 1 finishes the activity, and finish is called from the render thread.
            mParent.finish();
        }

        // iabの課金リクエストが出されているかどうかチェック
        int iabBuyReqestbit = nlib.iabGetBuyRequest();
        // Zero means there is no request.
        if(iabBuyReqestbit != 0 ) {
            mParent.iabBuyRequest(iabBuyReqestbit);
        }

        // 広告状態の変更をチェック
        if(nlib.adState() != mAdState) {
            // The stored state is updated before the parent is told, so each change is reported
            // once.
            mAdState = nlib.adState();
            mParent.setAdState(mAdState);
        }

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        nlib.onNdkSurfaceChanged(width, height);
    }

    // アセットマネージャのセット
    public void setAssetManager(AssetManager mng){
        nlib.setAssetManager(mng);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        nlib.onNdkSurfaceCreated();
    }

    /***
     *  再開した時のタイマーの設定
     */
    public void onResume() {
        mPrevTime = System.currentTimeMillis();
        nlib.onResume();
    }

    /***
     *  一時停止時の処理
     */
    public void onPause() {
        nlib.onPause();
    }

    public void onDestory() {
        nlib.onDestory();

    }

    /***
     *  　IABのリクエストを受けて描画
     */
    public void iabShow(boolean enable){
        nlib.iabShow(enable);
    }

    /***
     *  IABの購入済みの状態を送る.
     * @param itemListBit　　購入状態ビットフィールド
     */
    public void iabInformEvent(int itemListBit){
        nlib.iabInformEvent(itemListBit);
    }

    /***
     *  IABの購入済みの状態を送る. M Stone の追加（合計値の算定）のためparamを１つ追加
     * @param itemListBit　　購入状態ビットフィールド
     * @param historynum 　　購入の履歴数
     */
    public void iabInformEventMStone(int itemListBit, int historynum){
        nlib.iabInformEventMStone(itemListBit, historynum);
    }

    // IABの値セット
    public void iabSetItemValue(int id, String value) {
        nlib.iabSetItemValue(id, value);
    }


    /**********************************************************************************/
    // タッチ-----------------------------------------------------------------------------------
    public void actionDown(float  x, float y){
        nlib.actionDown(x, y);
    }
    public void actionMove(float  x, float y){
        nlib.actionMove(x, y);
    }
    public void actionUp(float  x, float y){
        nlib.actionUp(x, y);
    }

    /**********************************************************************************/
    // ジェスチャ -----------------------------------------------------------------------------------
    public void setGestureInfo(float scalefactor, float focusx, float focusy){
        nlib.setGestureInfo(scalefactor, focusx, focusy);
    }

    /**********************************************************************************/
    // その他  -----------------------------------------------------------------------------------
    // バックキーが押されたかどうかのチェック
    public boolean pushedBackKey()
    {
        // Any nonzero native value counts as pressed.
        if(nlib.backKeyIsPushed() == 0) return false;
        return true;
    }

}

/*
 * Declares the Java side of the native interface. The class loads the NdkHlib library when it is
 * first initialized, and every method is implemented in that library. MyRenderer holds one
 * instance and calls it for lifecycle, surface, drawing, input and billing. Once per frame it
 * polls several of the int-returning methods as flags, where 0 means there is nothing to do.
 */
package hpaa;

import android.content.res.AssetManager;

public class NLIB2 {

	static {
		// Runs at class initialization, so the first new NLIB2() loads the library. If the library
		// cannot be found, an UnsatisfiedLinkError is thrown and no native method here can be
		// used.
		System.loadLibrary("NdkHlib");
	}

	// java command
	public native void onCreated();
	public native void onNdkSurfaceCreated();
	/**
	 * Receives the new surface width and height in pixels from onSurfaceChanged.
	 */
	public native void onNdkSurfaceChanged(int w, int h);
	public native void onNdkDrawFrame();
	public native void onPause();
	public native void onResume();
	public native void onDestory();
	public native void draw3D();

	public native void setAssetManager(AssetManager mng);
	public native void setAssetManagerStTest(AssetManager mng, String str);

	// ============================================================
	//   IAB 課金関連
	// ============================================================
	public native void iabShow(boolean show);

	// 購入リクエストされたかどうか
	public native int  iabGetBuyRequest();

	// 購入状態の通知
	public native int  iabInformEvent(int itemList);

	// 購入状態の通知(リソース回収後ver)
	public native int  iabInformEventMStone(int itemList, int historynum);

	// 値段の設定
	public native void iabSetItemValue(int id, String price);

	// 広告の状態の取得
	public native int adState();

	// ============================================================
	//   終了ボタンが押されたか
	// ============================================================
	public native int wasThatFinishButton();

	// ============================================================
	//   ------　ローカルかJPかのセット
	// ============================================================
	public native void setLocalJp(boolean canuse);

	// ============================================================
	//    ----------------　Action系
	// ============================================================
	public native void actionDown(float  x, float y);
	public native void actionMove(float  x, float y);
	public native void actionUp(float x, float y);

	// ============================================================
	//    ----------------　ジェスチャ系
	// ============================================================
	public native void setGestureInfo(float scalefactor, float focusx, float focusy);             // ジェスチャ情報のセット

	// ============================================================
	//    ----------------　その他
	// ============================================================
	public native int  backKeyIsPushed(); // バックキーが押されたか否か

}

/*
 * Stand-in for libNdkHlib, the game's native engine (README.md). It draws nothing, has only the
 * natives that MyRenderer calls and logs each call with its values through android.util.Log.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define NATIVE(type, name, ...) JNIEXPORT type JNICALL Java_hpaa_NLIB2_##name(JNIEnv *env, jobject self, ##__VA_ARGS__)
#define LOGGED(name) NATIVE(void, name) { logCall(env, #name); }

static int sWidth = 1, sFinish, sBuyBits, sAdState = 1, sBackTaken;

static void logCall(JNIEnv *env, const char *format, ...)
{
    char text[256];
    va_list args;
    va_start(args, format);
    vsnprintf(text, sizeof text, format, args);
    va_end(args);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "NdkHlib"), (*env)->NewStringUTF(env, text));
}

static int logged(JNIEnv *env, const char *name, int value)
{
    logCall(env, "%s %d", name, value);
    return value;
}

NATIVE(void, onCreated)
{
    sFinish = sBuyBits = sBackTaken = 0;
    sAdState = 1;
    logCall(env, "onCreated");
}
LOGGED(onNdkSurfaceCreated)
NATIVE(void, onNdkSurfaceChanged, jint w, jint h)
{
    if (w > 0) sWidth = w;
    logCall(env, "onNdkSurfaceChanged %d %d", w, h);
}
LOGGED(onNdkDrawFrame)
LOGGED(onPause)
LOGGED(onResume)
LOGGED(onDestory)
NATIVE(void, setAssetManager, jobject mng) { logCall(env, "setAssetManager %s", mng ? "set" : "null"); }
NATIVE(void, setLocalJp, jboolean canuse) { logged(env, "setLocalJp", canuse); }

NATIVE(void, iabShow, jboolean show) { logged(env, "iabShow", show); }
NATIVE(jint, iabGetBuyRequest)
{
    int bits = sBuyBits;
    sBuyBits = 0;
    return logged(env, "iabGetBuyRequest", bits);
}
NATIVE(jint, iabInformEvent, jint itemList) { logged(env, "iabInformEvent", itemList); return 0; }
NATIVE(jint, iabInformEventMStone, jint itemList, jint historynum)
{
    logCall(env, "iabInformEventMStone %d %d", itemList, historynum);
    return 0;
}
NATIVE(void, iabSetItemValue, jint id, jstring price)
{
    const char *text = (*env)->GetStringUTFChars(env, price, NULL);
    logCall(env, "iabSetItemValue %d %s", id, text);
    (*env)->ReleaseStringUTFChars(env, price, text);
}
NATIVE(jint, adState) { return logged(env, "adState", sAdState); }
NATIVE(jint, wasThatFinishButton) { return logged(env, "wasThatFinishButton", sFinish); }
NATIVE(jint, backKeyIsPushed) { return logged(env, "backKeyIsPushed", sBackTaken = !sBackTaken); }

NATIVE(void, actionDown, jfloat x, jfloat y) { logCall(env, "actionDown %.1f %.1f", x, y); }
NATIVE(void, actionMove, jfloat x, jfloat y) { logCall(env, "actionMove %.1f %.1f", x, y); }
NATIVE(void, actionUp, jfloat x, jfloat y)
{
    // 四等分のボタン: 終了, アイテム0の購入, アイテム1の購入, 広告の切り替え
    switch ((int)(x * 4 / sWidth)) {
    case 0: sFinish = 1; break;
    case 1: sBuyBits |= 1; break;
    case 2: sBuyBits |= 2; break;
    case 3: sAdState = !sAdState; break;
    }
    logCall(env, "actionUp %.1f %.1f", x, y);
}
NATIVE(void, setGestureInfo, jfloat scalefactor, jfloat focusx, jfloat focusy)
{
    logCall(env, "setGestureInfo %.2f %.1f %.1f", scalefactor, focusx, focusy);
}

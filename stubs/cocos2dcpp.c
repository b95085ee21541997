/* Stand-in for the game's native library libcocos2dcpp.so (the Cocos2d-x engine and the game are not
 * rebuilt here). It exports just the natives that smsg calls; each logs its name and arguments through
 * android.util.Log.i under tag cocos2dcpp. */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void logi(JNIEnv *env, const char *fmt, ...) {
	char msg[1024];
	va_list args;
	va_start(args, fmt);
	vsnprintf(msg, sizeof msg, fmt, args);
	va_end(args);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2dcpp"), (*env)->NewStringUTF(env, msg));
}

/* Copies a Java string into out; a null string gives "null". */
static char *utf(JNIEnv *env, jstring s, char *out, size_t size) {
	if (s == NULL) {
		snprintf(out, size, "null");
	} else {
		const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
		snprintf(out, size, "%s", chars);
		(*env)->ReleaseStringUTFChars(env, s, chars);
	}
	return out;
}

JNIEXPORT void JNICALL Java_com_belnedex_smsg_smsg_pauseScene(JNIEnv *env, jclass cls) {
	logi(env, "pauseScene");
}

JNIEXPORT void JNICALL Java_com_belnedex_smsg_smsg_continueScene(JNIEnv *env, jclass cls) {
	logi(env, "continueScene");
}

JNIEXPORT void JNICALL Java_com_belnedex_smsg_smsg_setClickable(JNIEnv *env, jclass cls) {
	logi(env, "setClickable");
}

JNIEXPORT void JNICALL Java_com_belnedex_smsg_smsg_loginFail(JNIEnv *env, jclass cls, jint err) {
	logi(env, "loginFail %d", err);
}

JNIEXPORT void JNICALL Java_com_belnedex_smsg_smsg_ntLogoutDone(JNIEnv *env, jclass cls, jint code) {
	logi(env, "ntLogoutDone %d", code);
}

JNIEXPORT void JNICALL Java_com_belnedex_smsg_smsg_ntPurchaseDone(JNIEnv *env, jclass cls, jstring orderId) {
	char id[256];
	logi(env, "ntPurchaseDone %s", utf(env, orderId, id, sizeof id));
}

JNIEXPORT void JNICALL Java_com_belnedex_smsg_smsg_loginDone(JNIEnv *env, jclass cls, jstring uid, jstring sid,
		jstring token, jstring server, jstring name) {
	char a[256], b[256], c[256], d[256], e[256];
	logi(env, "loginDone %s %s %s %s %s", utf(env, uid, a, sizeof a), utf(env, sid, b, sizeof b),
			utf(env, token, c, sizeof c), utf(env, server, d, sizeof d), utf(env, name, e, sizeof e));
}

/*
 * Stand-in for the game's native library cocos2dcpp (its C++ side is not in this repository).
 * Each native method of both dccx classes prints its name and arguments on stdout and returns a
 * plain value, so a run sees what the native side received. When COCOS2DCPP_LOG names a file,
 * each line is appended there too, so that a test can read what the native side received.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static void print_to(FILE *out, JNIEnv *env, const char *name, int argc, jstring *args) {
	int i;
	fprintf(out, "[cocos2dcpp] %s(", name);
	for (i = 0; i < argc; i++) {
		const char *s = args[i] ? (*env)->GetStringUTFChars(env, args[i], NULL) : NULL;
		fprintf(out, "%s%s", i ? ", " : "", s ? s : "null");
		if (s) (*env)->ReleaseStringUTFChars(env, args[i], s);
	}
	fprintf(out, ")\n");
	fflush(out);
}

static void print_call(JNIEnv *env, const char *name, int argc, jstring *args) {
	const char *path = getenv("COCOS2DCPP_LOG");
	FILE *log;
	print_to(stdout, env, name, argc, args);
	if (path && (log = fopen(path, "a")) != NULL) {
		print_to(log, env, name, argc, args);
		fclose(log);
	}
}

#define DEFINE_NATIVES(PREFIX) \
JNIEXPORT jstring JNICALL PREFIX##_receivePrivateKey(JNIEnv *env, jobject self) { \
	print_call(env, "receivePrivateKey", 0, NULL); \
	return (*env)->NewStringUTF(env, ""); \
} \
JNIEXPORT void JNICALL PREFIX##_loginCallBack(JNIEnv *env, jobject self, jstring a) { \
	jstring args[] = {a}; print_call(env, "loginCallBack", 1, args); \
} \
JNIEXPORT jint JNICALL PREFIX##_isReady(JNIEnv *env, jobject self) { \
	print_call(env, "isReady", 0, NULL); \
	return 1; \
} \
JNIEXPORT void JNICALL PREFIX##_payCallBack(JNIEnv *env, jobject self, jstring a, jstring b) { \
	jstring args[] = {a, b}; print_call(env, "payCallBack", 2, args); \
} \
JNIEXPORT void JNICALL PREFIX##_getUserInfoCallBack(JNIEnv *env, jobject self, jstring a, jstring b, \
		jstring c, jstring d, jstring e, jstring f) { \
	jstring args[] = {a, b, c, d, e, f}; print_call(env, "getUserInfoCallBack", 6, args); \
} \
JNIEXPORT void JNICALL PREFIX##_logoutCallBack(JNIEnv *env, jobject self) { \
	print_call(env, "logoutCallBack", 0, NULL); \
} \
JNIEXPORT void JNICALL PREFIX##_setSpName(JNIEnv *env, jobject self, jstring a) { \
	jstring args[] = {a}; print_call(env, "setSpName", 1, args); \
}

DEFINE_NATIVES(Java_com_tencent_tmgp_jwqm_dccx)
DEFINE_NATIVES(Java_com_hz_jwqm_zd_dccx)

/*
 * Stand-in for the app's native engine, which is not in this source and is not rebuilt here.
 * Every native method of BActivity and BMediaPlayer hands its name, its int arguments and the
 * calling object (the class, for a static method) to com.zalretro.stub.NativeEngine.BOnCall and
 * returns its answer.
 */
#include <jni.h>
#include <stdarg.h>

static jint BCall(JNIEnv *env, jobject pCaller, const char *sName, int nArgs, ...)
{
	jint pValues[4];
	va_list ap;
	int i;

	va_start(ap, nArgs);
	for (i = 0; i < nArgs; i++)
		pValues[i] = va_arg(ap, jint);
	va_end(ap);

	// found through the class loader of the class whose native method is running
	jclass pEngine = (*env)->FindClass(env, "com/zalretro/stub/NativeEngine");
	if (pEngine == NULL)
		return 0; // NoClassDefFoundError is pending
	jmethodID pCall = (*env)->GetStaticMethodID(env, pEngine, "BOnCall",
			"(Ljava/lang/String;Ljava/lang/Object;[I)I");
	jintArray pArgs = (*env)->NewIntArray(env, nArgs);
	(*env)->SetIntArrayRegion(env, pArgs, 0, nArgs, pValues);
	jstring sCall = (*env)->NewStringUTF(env, sName);
	jint nAnswer = (*env)->CallStaticIntMethod(env, pEngine, pCall, sCall, pCaller, pArgs);
	(*env)->DeleteLocalRef(env, sCall);
	(*env)->DeleteLocalRef(env, pArgs);
	(*env)->DeleteLocalRef(env, pEngine);
	return nAnswer;
}

#define BACTIVITY(name) JNICALL Java_com_zalretro_bstdlib_BActivity_##name

JNIEXPORT jint BACTIVITY(BOnAppCreate)(JNIEnv *env, jobject self)
{
	return BCall(env, self, "BOnAppCreate", 0);
}

JNIEXPORT jint BACTIVITY(BOnAppDestroy)(JNIEnv *env, jobject self)
{
	return BCall(env, self, "BOnAppDestroy", 0);
}

JNIEXPORT jint BACTIVITY(BOnSetViewPtr)(JNIEnv *env, jobject self, jint nViewID)
{
	return BCall(env, self, "BOnSetViewPtr", 1, nViewID);
}

JNIEXPORT void BACTIVITY(BOnCreate)(JNIEnv *env, jobject self, jint nViewPtr, jobject hPanel)
{
	BCall(env, self, "BOnCreate", 1, nViewPtr);
}

JNIEXPORT void BACTIVITY(BOnActivate)(JNIEnv *env, jobject self, jint nViewPtr)
{
	BCall(env, self, "BOnActivate", 1, nViewPtr);
}

JNIEXPORT void BACTIVITY(BOnDeactivate)(JNIEnv *env, jobject self, jint nViewPtr)
{
	BCall(env, self, "BOnDeactivate", 1, nViewPtr);
}

JNIEXPORT void BACTIVITY(BOnDestroy)(JNIEnv *env, jobject self, jint nViewPtr)
{
	BCall(env, self, "BOnDestroy", 1, nViewPtr);
}

JNIEXPORT void BACTIVITY(BOnResourceChange)(JNIEnv *env, jobject self, jint nViewPtr, jint nChangeType)
{
	BCall(env, self, "BOnResourceChange", 2, nViewPtr, nChangeType);
}

JNIEXPORT void BACTIVITY(BOnMenuCommand)(JNIEnv *env, jobject self, jint nViewPtr, jint nMenuID)
{
	BCall(env, self, "BOnMenuCommand", 2, nViewPtr, nMenuID);
}

JNIEXPORT jint BACTIVITY(BOnBackKey)(JNIEnv *env, jobject self, jint nViewPtr)
{
	return BCall(env, self, "BOnBackKey", 1, nViewPtr);
}

JNIEXPORT jint BACTIVITY(BOnViewPenEvent)(JNIEnv *env, jobject self, jint nViewPtr, jint nMsgId,
		jint x, jint y)
{
	return BCall(env, self, "BOnViewPenEvent", 4, nViewPtr, nMsgId, x, y);
}

JNIEXPORT void BACTIVITY(BOnReceiveMessage)(JNIEnv *env, jclass cls, jint nMsgID, jint nParam1,
		jint nParam2, jint nParam3)
{
	BCall(env, cls, "BOnReceiveMessage", 4, nMsgID, nParam1, nParam2, nParam3);
}

JNIEXPORT void JNICALL Java_com_zalretro_bstdlib_BMediaPlayer_BOnCompletion(JNIEnv *env, jobject self,
		jint nMediaPtr)
{
	BCall(env, self, "BOnCompletion", 1, nMediaPtr);
}

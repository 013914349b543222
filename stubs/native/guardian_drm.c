/*
 * Stand-in for libGuardianDrm, the native DRM engine of jp.welvimex.android.guardian, which can't
 * be had here. It initialises, holds no key (every key getter returns null) and refuses every
 * package: an opened package has no chunks, so EbgPackage reports InvalidFormatException and
 * GuardianEpubReader a DrmException. It parses nothing and deciphers nothing.
 * The build compiles it with gcc into target/native/libGuardianDrm.so.
 */
#include <jni.h>

/* DrmManager */

JNIEXPORT void JNICALL
Java_jp_welvimex_android_guardian_drm_DrmManager_nativeInit(JNIEnv *env, jclass cls)
{
}

/* DrmContent */

JNIEXPORT jobject JNICALL
Java_jp_welvimex_android_guardian_drm_DrmContent_nativeOpen(JNIEnv *env, jclass cls, jstring path)
{
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "()V");
    jclass chunkClass = (*env)->FindClass(env, "jp/welvimex/android/guardian/drm/DrmContent$Chunk");
    jfieldID chunksField = (*env)->GetFieldID(env, cls, "chunks",
            "[Ljp/welvimex/android/guardian/drm/DrmContent$Chunk;");
    jobject content;
    jobjectArray chunks;

    if (ctor == NULL || chunkClass == NULL || chunksField == NULL) {
        return NULL;
    }
    content = (*env)->NewObject(env, cls, ctor);
    chunks = (*env)->NewObjectArray(env, 0, chunkClass, NULL);
    if (content == NULL || chunks == NULL) {
        return NULL;
    }
    (*env)->SetObjectField(env, content, chunksField, chunks);
    return content;
}

JNIEXPORT void JNICALL
Java_jp_welvimex_android_guardian_drm_DrmContent_nativeClose(JNIEnv *env, jobject self)
{
}

/* DrmContent.Chunk: never reached, as no package has chunks */

JNIEXPORT jbyteArray JNICALL
Java_jp_welvimex_android_guardian_drm_DrmContent_00024Chunk_nativeGetDigest(JNIEnv *env, jobject self)
{
    return NULL;
}

JNIEXPORT void JNICALL
Java_jp_welvimex_android_guardian_drm_DrmContent_00024Chunk_nativeSeek(JNIEnv *env, jobject self,
        jlong offset, jint origin)
{
}

JNIEXPORT jint JNICALL
Java_jp_welvimex_android_guardian_drm_DrmContent_00024Chunk_nativeRead(JNIEnv *env, jobject self,
        jbyteArray buff, jint off, jint len)
{
    return 0;
}

JNIEXPORT jint JNICALL
Java_jp_welvimex_android_guardian_drm_DrmContent_00024Chunk_nativeReadWithDecrypt(JNIEnv *env,
        jobject self, jbyteArray buff, jint off, jint len, jbyteArray key)
{
    return 0;
}

JNIEXPORT jlong JNICALL
Java_jp_welvimex_android_guardian_drm_DrmContent_00024Chunk_nativeGetSizeWithDecrypt(JNIEnv *env,
        jobject self, jbyteArray key)
{
    return 0;
}

JNIEXPORT jlong JNICALL
Java_jp_welvimex_android_guardian_drm_DrmContent_00024Chunk_nativeTell(JNIEnv *env, jobject self)
{
    return 0;
}

/* GuardianKey: no key of any kind */

JNIEXPORT jstring JNICALL
Java_jp_welvimex_android_guardian_key_GuardianKey_nativeGetTestString(JNIEnv *env, jclass cls)
{
    return NULL;
}

JNIEXPORT jstring JNICALL
Java_jp_welvimex_android_guardian_key_GuardianKey_nativeGetTestStringWithVerifyApplication(
        JNIEnv *env, jclass cls, jobject context)
{
    return NULL;
}

JNIEXPORT jstring JNICALL
Java_jp_welvimex_android_guardian_key_GuardianKey_nativeGetApplicationPrivateKey(JNIEnv *env,
        jclass cls, jobject context)
{
    return NULL;
}

JNIEXPORT jbyteArray JNICALL
Java_jp_welvimex_android_guardian_key_GuardianKey_nativeGetApplicationSharedKey(JNIEnv *env,
        jclass cls, jobject context)
{
    return NULL;
}

JNIEXPORT jstring JNICALL
Java_jp_welvimex_android_guardian_key_GuardianKey_nativeGetApplicationSignature(JNIEnv *env,
        jclass cls, jobject context)
{
    return NULL;
}

JNIEXPORT jstring JNICALL
Java_jp_welvimex_android_guardian_key_GuardianKey_nativeGetServerPublicKey(JNIEnv *env, jclass cls,
        jobject context)
{
    return NULL;
}

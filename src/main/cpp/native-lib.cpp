// native-lib: hands out the ad-id and update addresses. The build passes them in as ADS_URL and
// UPDATE_URL (pom.xml: native.ads.url, native.update.url).
#include <jni.h>

extern "C" JNIEXPORT jstring JNICALL
Java_com_selvirix_happynewyeargifapp_util_NY21FvsNativeHelper_getAdsUrl(JNIEnv *env, jobject) {
    return env->NewStringUTF(ADS_URL);
}

extern "C" JNIEXPORT jstring JNICALL
Java_com_selvirix_happynewyeargifapp_util_NY21FvsNativeHelper_getUpdateUrl(JNIEnv *env, jobject) {
    return env->NewStringUTF(UPDATE_URL);
}

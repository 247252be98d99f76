/*
 * jackpot-core: native checks of JackpotActivityCallback.
 */
#include <jni.h>
#include <unistd.h>

/* Places where rooted Android devices keep an su binary. */
static const char *const SU_PATHS[] = {
    "/system/bin/su",
    "/system/xbin/su",
    "/system/sbin/su",
    "/system/su",
    "/system/bin/.ext/.su",
    "/system/sd/xbin/su",
    "/sbin/su",
    "/vendor/bin/su",
    "/su/bin/su",
    "/data/local/su",
    "/data/local/bin/su",
    "/data/local/xbin/su",
    "/cache/su",
    "/data/su",
    "/dev/su",
};

JNIEXPORT jboolean JNICALL
Java_com_mellelia_jackpot_JackpotActivityCallback_isSuBinaryPresent(JNIEnv *env, jclass clazz)
{
    (void) env;
    (void) clazz;
    for (size_t i = 0; i < sizeof(SU_PATHS) / sizeof(SU_PATHS[0]); i++) {
        if (access(SU_PATHS[i], F_OK) == 0)
            return JNI_TRUE;
    }
    return JNI_FALSE;
}

/*
 * Stands in for the app's native transport library (lib-2342829171325.so), which cannot be had.
 * Net's `private native void requestPost(Request, Response)` lands here and hands both objects
 * to the Java transport stubs.HttpTransport.send(Object, Object), which does the HTTP work and
 * answers the callback. FindClass runs on each call, so it uses the class loader of the class
 * that declared the native method (the Robolectric sandbox loader under tests).
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_selvonex_abbas_app_nac_Net_requestPost(JNIEnv *env, jobject self, jobject request, jobject callback)
{
    (void) self;
    jclass transport = (*env)->FindClass(env, "stubs/HttpTransport");
    if (transport == NULL) {
        return; /* NoClassDefFoundError is pending and reaches the Java caller */
    }
    jmethodID send = (*env)->GetStaticMethodID(env, transport, "send", "(Ljava/lang/Object;Ljava/lang/Object;)V");
    if (send != NULL) {
        (*env)->CallStaticVoidMethod(env, transport, send, request, callback);
    }
    (*env)->DeleteLocalRef(env, transport);
}

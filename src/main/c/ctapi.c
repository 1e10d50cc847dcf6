/*
 * CT-API bridge of welroren.smartcard.ctapi.CtApi (libsecCtApiLux86_64.so, libsecCtApiLux86.so in
 * scdriver.jar): initLib opens the CT-API module by dlopen and finds CT_init, CT_data and CT_close
 * by dlsym; the index it returns selects that module in every later call.
 */
#include <dlfcn.h>
#include <jni.h>

#define MAX_LIBS 32

static struct {
	void *handle;
	signed char (*init)(unsigned short ctn, unsigned short pn);
	signed char (*data)(unsigned short ctn, unsigned char *dad, unsigned char *sad, unsigned short lenc,
		unsigned char *command, unsigned short *lenr, unsigned char *response);
	signed char (*close)(unsigned short ctn);
} libs[MAX_LIBS];

static int loaded(JNIEnv *env, jint i)
{
	if (i >= 0 && i < MAX_LIBS && libs[i].handle)
		return 1;
	(*env)->ThrowNew(env, (*env)->FindClass(env, "java/io/IOException"), "CT-API module not loaded");
	return 0;
}

JNIEXPORT jint JNICALL Java_welroren_smartcard_ctapi_CtApi_initLib(JNIEnv *env, jobject self, jstring libName)
{
	int i = 0;
	while (i < MAX_LIBS && libs[i].handle)
		i++;
	const char *name = (*env)->GetStringUTFChars(env, libName, NULL);
	void *h = i < MAX_LIBS ? dlopen(name, RTLD_NOW) : NULL;
	(*env)->ReleaseStringUTFChars(env, libName, name);
	if (h) {
		*(void **)&libs[i].init = dlsym(h, "CT_init");
		*(void **)&libs[i].data = dlsym(h, "CT_data");
		*(void **)&libs[i].close = dlsym(h, "CT_close");
		if (libs[i].init && libs[i].data && libs[i].close) {
			libs[i].handle = h;
			return i;
		}
	}
	const char *error = i < MAX_LIBS ? dlerror() : "too many CT-API modules";
	if (h)
		dlclose(h);
	(*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/UnsatisfiedLinkError"), error);
	return -1;
}

JNIEXPORT jint JNICALL Java_welroren_smartcard_ctapi_CtApi_init(JNIEnv *env, jobject self, jint lib, jint ctn, jint pn)
{
	if (!loaded(env, lib))
		return -1;
	return libs[lib].init((unsigned short)ctn, (unsigned short)pn);
}

/* returns CT_data's negative code, else the length of the answer in rsp */
JNIEXPORT jint JNICALL Java_welroren_smartcard_ctapi_CtApi_data(JNIEnv *env, jobject self, jint lib, jint ctn,
		jbyte dadr, jbyte sadr, jint lenc, jbyteArray cmd, jint lenr, jbyteArray rsp)
{
	if (!loaded(env, lib))
		return -1;
	unsigned char dad = (unsigned char)dadr, sad = (unsigned char)sadr;
	jsize cmdLen = (*env)->GetArrayLength(env, cmd), rspLen = (*env)->GetArrayLength(env, rsp);
	unsigned short lc = (unsigned short)(lenc < cmdLen ? lenc : cmdLen);
	unsigned short lr = (unsigned short)(lenr < rspLen ? lenr : rspLen);
	jbyte *c = (*env)->GetByteArrayElements(env, cmd, NULL);
	jbyte *r = (*env)->GetByteArrayElements(env, rsp, NULL);
	signed char rc = libs[lib].data((unsigned short)ctn, &dad, &sad, lc, (unsigned char *)c, &lr, (unsigned char *)r);
	(*env)->ReleaseByteArrayElements(env, cmd, c, JNI_ABORT);
	(*env)->ReleaseByteArrayElements(env, rsp, r, 0);
	return rc < 0 ? rc : lr;
}

JNIEXPORT jint JNICALL Java_welroren_smartcard_ctapi_CtApi_close(JNIEnv *env, jobject self, jint lib, jint ctn)
{
	if (!loaded(env, lib))
		return -1;
	return libs[lib].close((unsigned short)ctn);
}

JNIEXPORT void JNICALL Java_welroren_smartcard_ctapi_CtApi_unloadLib(JNIEnv *env, jobject self, jint lib)
{
	if (lib >= 0 && lib < MAX_LIBS && libs[lib].handle) {
		dlclose(libs[lib].handle);
		libs[lib].handle = 0;
	}
}

/*
 * PC/SC bridge of welroren.smartcard.pcsc.Pcsc (libsecpcsc64.so, libsecpcsc.so in scdriver.jar):
 * the natives of that class onto pcsc-lite, opened with dlopen from the name given to initLib.
 * A failing call throws java.text.ParseException with the PC/SC return code as its error offset.
 */
#include <dlfcn.h>
#include <stdlib.h>
#include <string.h>
#include <jni.h>
#include <winscard.h>

static LONG (*pEstablish)(DWORD, LPCVOID, LPCVOID, LPSCARDCONTEXT);
static LONG (*pRelease)(SCARDCONTEXT);
static LONG (*pConnect)(SCARDCONTEXT, LPCSTR, DWORD, DWORD, LPSCARDHANDLE, LPDWORD);
static LONG (*pReconnect)(SCARDHANDLE, DWORD, DWORD, DWORD, LPDWORD);
static LONG (*pDisconnect)(SCARDHANDLE, DWORD);
static LONG (*pListReaders)(SCARDCONTEXT, LPCSTR, LPSTR, LPDWORD);
static LONG (*pTransmit)(SCARDHANDLE, const SCARD_IO_REQUEST *, LPCBYTE, DWORD, SCARD_IO_REQUEST *, LPBYTE, LPDWORD);
static LONG (*pControl)(SCARDHANDLE, DWORD, LPCVOID, DWORD, LPVOID, DWORD, LPDWORD);
static LONG (*pGetAttrib)(SCARDHANDLE, DWORD, LPBYTE, LPDWORD);
static LONG (*pStatus)(SCARDHANDLE, LPSTR, LPDWORD, LPDWORD, LPDWORD, LPBYTE, LPDWORD);
static LONG (*pBegin)(SCARDHANDLE);
static LONG (*pEnd)(SCARDHANDLE, DWORD);

/* throws ParseException(name, rc) for rc != SCARD_S_SUCCESS; returns whether it threw */
static int fail(JNIEnv *env, const char *name, LONG rc)
{
	if (rc == SCARD_S_SUCCESS)
		return 0;
	jclass c = (*env)->FindClass(env, "java/text/ParseException");
	jmethodID m = (*env)->GetMethodID(env, c, "<init>", "(Ljava/lang/String;I)V");
	jobject x = (*env)->NewObject(env, c, m, (*env)->NewStringUTF(env, name), (jint)rc);
	(*env)->Throw(env, (jthrowable)x);
	return 1;
}

static jbyteArray bytes(JNIEnv *env, const BYTE *data, DWORD len)
{
	jbyteArray a = (*env)->NewByteArray(env, (jsize)len);
	(*env)->SetByteArrayRegion(env, a, 0, (jsize)len, (const jbyte *)data);
	return a;
}

JNIEXPORT void JNICALL Java_welroren_smartcard_pcsc_Pcsc_initLib(JNIEnv *env, jobject self, jstring libName)
{
	const char *name = (*env)->GetStringUTFChars(env, libName, NULL);
	void *h = dlopen(name, RTLD_NOW | RTLD_GLOBAL);
	(*env)->ReleaseStringUTFChars(env, libName, name);
	if (h) {
		*(void **)&pEstablish = dlsym(h, "SCardEstablishContext");
		*(void **)&pRelease = dlsym(h, "SCardReleaseContext");
		*(void **)&pConnect = dlsym(h, "SCardConnect");
		*(void **)&pReconnect = dlsym(h, "SCardReconnect");
		*(void **)&pDisconnect = dlsym(h, "SCardDisconnect");
		*(void **)&pListReaders = dlsym(h, "SCardListReaders");
		*(void **)&pTransmit = dlsym(h, "SCardTransmit");
		*(void **)&pControl = dlsym(h, "SCardControl");
		*(void **)&pGetAttrib = dlsym(h, "SCardGetAttrib");
		*(void **)&pStatus = dlsym(h, "SCardStatus");
		*(void **)&pBegin = dlsym(h, "SCardBeginTransaction");
		*(void **)&pEnd = dlsym(h, "SCardEndTransaction");
	}
	if (!h || !pEstablish || !pRelease || !pConnect || !pReconnect || !pDisconnect || !pListReaders
			|| !pTransmit || !pControl || !pGetAttrib || !pStatus || !pBegin || !pEnd)
		(*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/UnsatisfiedLinkError"), dlerror());
}

JNIEXPORT jlong JNICALL Java_welroren_smartcard_pcsc_Pcsc_SCardEstablishContext(JNIEnv *env, jobject self)
{
	SCARDCONTEXT ctx = 0;
	fail(env, "SCardEstablishContext", pEstablish(SCARD_SCOPE_SYSTEM, NULL, NULL, &ctx));
	return (jlong)ctx;
}

JNIEXPORT void JNICALL Java_welroren_smartcard_pcsc_Pcsc_SCardReleaseContext(JNIEnv *env, jobject self, jlong ctx)
{
	fail(env, "SCardReleaseContext", pRelease((SCARDCONTEXT)ctx));
}

/* reader names travel as one char per byte both ways, so a listed name connects unchanged */
JNIEXPORT jlong JNICALL Java_welroren_smartcard_pcsc_Pcsc_SCardConnect(JNIEnv *env, jobject self, jlong ctx,
		jstring readerName, jlong shareMode, jlong protocols, jlongArray activeProtocol)
{
	jsize n = (*env)->GetStringLength(env, readerName);
	char *name = malloc(n + 1);
	const jchar *chars = (*env)->GetStringChars(env, readerName, NULL);
	for (jsize i = 0; i < n; i++)
		name[i] = (char)chars[i];
	name[n] = 0;
	(*env)->ReleaseStringChars(env, readerName, chars);
	SCARDHANDLE card = 0;
	DWORD proto = 0;
	LONG rc = pConnect((SCARDCONTEXT)ctx, name, (DWORD)shareMode, (DWORD)protocols, &card, &proto);
	free(name);
	if (fail(env, "SCardConnect", rc))
		return 0;
	jlong p = proto;
	(*env)->SetLongArrayRegion(env, activeProtocol, 0, 1, &p);
	return (jlong)card;
}

JNIEXPORT void JNICALL Java_welroren_smartcard_pcsc_Pcsc_SCardReconnect(JNIEnv *env, jobject self, jlong card,
		jlong shareMode, jlong protocols, jlong init, jlongArray activeProtocol)
{
	DWORD proto = 0;
	if (fail(env, "SCardReconnect", pReconnect((SCARDHANDLE)card, (DWORD)shareMode, (DWORD)protocols, (DWORD)init, &proto)))
		return;
	jlong p = proto;
	(*env)->SetLongArrayRegion(env, activeProtocol, 0, 1, &p);
}

JNIEXPORT void JNICALL Java_welroren_smartcard_pcsc_Pcsc_SCardDisconnect(JNIEnv *env, jobject self, jlong card, jlong disposition)
{
	fail(env, "SCardDisconnect", pDisconnect((SCARDHANDLE)card, (DWORD)disposition));
}

/* the multi-string as pcsc-lite gives it: names ended by NUL, the list by a second NUL */
JNIEXPORT jstring JNICALL Java_welroren_smartcard_pcsc_Pcsc_SCardListReaders(JNIEnv *env, jobject self, jlong ctx)
{
	DWORD len = 0;
	if (fail(env, "SCardListReaders", pListReaders((SCARDCONTEXT)ctx, NULL, NULL, &len)))
		return NULL;
	char *list = malloc(len);
	jchar *chars = malloc(len * sizeof(jchar));
	LONG rc = pListReaders((SCARDCONTEXT)ctx, NULL, list, &len);
	for (DWORD i = 0; i < len; i++)
		chars[i] = (unsigned char)list[i];
	jstring s = rc == SCARD_S_SUCCESS ? (*env)->NewString(env, chars, (jsize)len) : NULL;
	free(list);
	free(chars);
	fail(env, "SCardListReaders", rc);
	return s;
}

JNIEXPORT jbyteArray JNICALL Java_welroren_smartcard_pcsc_Pcsc_SCardTransmit(JNIEnv *env, jobject self, jlong card,
		jlong protocol, jbyteArray send)
{
	SCARD_IO_REQUEST pci = { (unsigned long)protocol, sizeof(SCARD_IO_REQUEST) };
	jsize n = (*env)->GetArrayLength(env, send);
	BYTE *in = malloc(n ? n : 1), *out = malloc(MAX_BUFFER_SIZE_EXTENDED);
	DWORD len = MAX_BUFFER_SIZE_EXTENDED;
	(*env)->GetByteArrayRegion(env, send, 0, n, (jbyte *)in);
	LONG rc = pTransmit((SCARDHANDLE)card, &pci, in, (DWORD)n, NULL, out, &len);
	jbyteArray r = rc == SCARD_S_SUCCESS ? bytes(env, out, len) : NULL;
	free(in);
	free(out);
	fail(env, "SCardTransmit", rc);
	return r;
}

JNIEXPORT jbyteArray JNICALL Java_welroren_smartcard_pcsc_Pcsc_SCardControl(JNIEnv *env, jobject self, jlong card,
		jlong code, jbyteArray input)
{
	jsize n = (*env)->GetArrayLength(env, input);
	BYTE *in = malloc(n ? n : 1), *out = malloc(MAX_BUFFER_SIZE_EXTENDED);
	DWORD len = 0;
	(*env)->GetByteArrayRegion(env, input, 0, n, (jbyte *)in);
	LONG rc = pControl((SCARDHANDLE)card, (DWORD)code, in, (DWORD)n, out, MAX_BUFFER_SIZE_EXTENDED, &len);
	jbyteArray r = rc == SCARD_S_SUCCESS ? bytes(env, out, len) : NULL;
	free(in);
	free(out);
	fail(env, "SCardControl", rc);
	return r;
}

JNIEXPORT jbyteArray JNICALL Java_welroren_smartcard_pcsc_Pcsc_SCardGetAttrib(JNIEnv *env, jobject self, jlong card, jlong attr)
{
	BYTE out[MAX_BUFFER_SIZE];
	DWORD len = sizeof(out);
	if (fail(env, "SCardGetAttrib", pGetAttrib((SCARDHANDLE)card, (DWORD)attr, out, &len)))
		return NULL;
	return bytes(env, out, len);
}

/* returns the ATR; the state (pcsc-lite's SCARD_ABSENT, SCARD_PRESENT, ... bits, without the event
   counter that pcsc-lite keeps in the upper 16 bits) and the protocol go to the arrays */
JNIEXPORT jbyteArray JNICALL Java_welroren_smartcard_pcsc_Pcsc_SCardStatus(JNIEnv *env, jobject self, jlong card,
		jlongArray state, jlongArray protocol)
{
	char name[MAX_READERNAME];
	DWORD nameLen = sizeof(name), st = 0, proto = 0, atrLen = MAX_ATR_SIZE;
	BYTE atr[MAX_ATR_SIZE];
	if (fail(env, "SCardStatus", pStatus((SCARDHANDLE)card, name, &nameLen, &st, &proto, atr, &atrLen)))
		return NULL;
	jlong s = st & 0xFFFF, p = proto;
	(*env)->SetLongArrayRegion(env, state, 0, 1, &s);
	(*env)->SetLongArrayRegion(env, protocol, 0, 1, &p);
	return bytes(env, atr, atrLen);
}

JNIEXPORT void JNICALL Java_welroren_smartcard_pcsc_Pcsc_SCardBeginTransaction(JNIEnv *env, jobject self, jlong card)
{
	fail(env, "SCardBeginTransaction", pBegin((SCARDHANDLE)card));
}

JNIEXPORT void JNICALL Java_welroren_smartcard_pcsc_Pcsc_SCardEndTransaction(JNIEnv *env, jobject self, jlong card, jlong disposition)
{
	fail(env, "SCardEndTransaction", pEnd((SCARDHANDLE)card, (DWORD)disposition));
}

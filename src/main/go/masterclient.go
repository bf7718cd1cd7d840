// The Go side of masterclient; JNI exports stand in for the glue gomobile generates.
package main

/*
#include <jni.h>
#include <stdlib.h>

static const char* chars(JNIEnv* env, jstring s) { return (*env)->GetStringUTFChars(env, s, NULL); }
static void release(JNIEnv* env, jstring s, const char* c) { (*env)->ReleaseStringUTFChars(env, s, c); }
static jstring result(JNIEnv* env, const char* c, int failed) {
	if (failed) {
		(*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/Exception"), c);
		return NULL;
	}
	return (*env)->NewStringUTF(env, c);
}
static jint refnum(JNIEnv* env, jobject o) { return (*env)->GetIntField(env, o, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), "refnum", "I")); }
*/
import "C"

import (
	"errors"
	"io"
	"net/http"
	"sync"
	"sync/atomic"
	"time"
	"unsafe"
)

type ApiClient struct{ applicationID string }

func (c *ApiClient) SetApplicationId(input string) bool {
	if input != "" {
		c.applicationID = input
	}
	return input != ""
}

func (c *ApiClient) GetWeather(zip, id string) (string, error) {
	return get("https://api.openweathermap.org/data/2.5/weather?zip=" + zip + "&appid=" + id)
}

func (c *ApiClient) GetZipWeather(zip string) (string, error) {
	return c.GetWeather(zip, c.applicationID)
}

func (c *ApiClient) GetAppResponse(input string) (string, error) { return get(input) }

func get(url string) (string, error) {
	resp, err := (&http.Client{Timeout: time.Minute}).Get(url)
	if err != nil {
		return "", err
	}
	defer resp.Body.Close()
	body, err := io.ReadAll(resp.Body)
	if err == nil && resp.StatusCode != http.StatusOK {
		err = errors.New(resp.Status)
	}
	return string(body), err
}

var (
	clients sync.Map
	count   int32
)

func client(env *C.JNIEnv, this C.jobject) *ApiClient {
	c, _ := clients.Load(C.refnum(env, this))
	return c.(*ApiClient)
}

func goString(env *C.JNIEnv, s C.jstring) string {
	c := C.chars(env, s)
	defer C.release(env, s, c)
	return C.GoString(c)
}

func javaString(env *C.JNIEnv, s string, err error) C.jstring {
	failed := C.int(0)
	if err != nil {
		s, failed = err.Error(), 1
	}
	c := C.CString(s)
	defer C.free(unsafe.Pointer(c))
	return C.result(env, c, failed)
}

//export Java_masterclient_ApiClient__1_1NewApiClient
func Java_masterclient_ApiClient__1_1NewApiClient(env *C.JNIEnv, class C.jclass) C.jint {
	refnum := C.jint(atomic.AddInt32(&count, 1))
	clients.Store(refnum, &ApiClient{})
	return refnum
}

//export Java_masterclient_ApiClient_getAppResponse
func Java_masterclient_ApiClient_getAppResponse(env *C.JNIEnv, this C.jobject, input C.jstring) C.jstring {
	body, err := client(env, this).GetAppResponse(goString(env, input))
	return javaString(env, body, err)
}

//export Java_masterclient_ApiClient_getWeather
func Java_masterclient_ApiClient_getWeather(env *C.JNIEnv, this C.jobject, zip, id C.jstring) C.jstring {
	body, err := client(env, this).GetWeather(goString(env, zip), goString(env, id))
	return javaString(env, body, err)
}

//export Java_masterclient_ApiClient_getZipWeather
func Java_masterclient_ApiClient_getZipWeather(env *C.JNIEnv, this C.jobject, zip C.jstring) C.jstring {
	body, err := client(env, this).GetZipWeather(goString(env, zip))
	return javaString(env, body, err)
}

//export Java_masterclient_ApiClient_setApplicationId
func Java_masterclient_ApiClient_setApplicationId(env *C.JNIEnv, this C.jobject, input C.jstring) C.jboolean {
	if client(env, this).SetApplicationId(goString(env, input)) {
		return C.JNI_TRUE
	}
	return C.JNI_FALSE
}

func main() {}

/*
 * Stand-in for the native library "rsaencrypt" (not served here): RSA-encrypts the string with the
 * test public key in stubs/keys/public.pem (PKCS#1 v1.5 padding, OpenSSL's libcrypto) and answers
 * it in base64. RSA_PUBLIC_KEY_FILE is set by the build.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/evp.h>
#include <openssl/pem.h>
#include <openssl/rsa.h>

static EVP_PKEY *load_key(void) {
    static EVP_PKEY *key = NULL;
    if (key == NULL) {
        FILE *f = fopen(RSA_PUBLIC_KEY_FILE, "r");
        if (f == NULL) {
            return NULL;
        }
        key = PEM_read_PUBKEY(f, NULL, NULL, NULL);
        fclose(f);
    }
    return key;
}

JNIEXPORT jstring JNICALL Java_com_peltano_it_shennan_common_crypt_RSA_rsaencrypt(JNIEnv *env, jclass cls,
        jstring text) {
    jstring answer = NULL;
    EVP_PKEY *key = load_key();
    if (key == NULL || text == NULL) {
        return NULL;
    }
    const char *plain = (*env)->GetStringUTFChars(env, text, NULL);
    EVP_PKEY_CTX *ctx = EVP_PKEY_CTX_new(key, NULL);
    size_t outlen = 0;
    unsigned char *out = NULL;
    if (ctx != NULL && EVP_PKEY_encrypt_init(ctx) > 0
            && EVP_PKEY_CTX_set_rsa_padding(ctx, RSA_PKCS1_PADDING) > 0
            && EVP_PKEY_encrypt(ctx, NULL, &outlen, (const unsigned char *) plain, strlen(plain)) > 0) {
        out = malloc(outlen);
        if (EVP_PKEY_encrypt(ctx, out, &outlen, (const unsigned char *) plain, strlen(plain)) > 0) {
            unsigned char *b64 = malloc(4 * ((outlen + 2) / 3) + 1);
            EVP_EncodeBlock(b64, out, (int) outlen);
            answer = (*env)->NewStringUTF(env, (const char *) b64);
            free(b64);
        }
        free(out);
    }
    EVP_PKEY_CTX_free(ctx);
    (*env)->ReleaseStringUTFChars(env, text, plain);
    return answer;
}

/*
 * isecurity_sdb.c - STAND-IN for the secure keyboard's native library
 * "iSecuritySDB" (libiSecuritySDB.so), loaded by
 * com.sa.isecurity.plugin.SAKbdJniLib.  It exists so the app can run on a
 * host JVM (Robolectric).  It does NO real encryption and has NO renderer:
 * surfaceCreated/drawFrame draw nothing.  Written from the Java callers only.
 *
 * Sessions: createNativeSession(name) returns the same session number for
 * the same name (SAEditText and SAKbdActivity each make their own
 * SAKbdJniLib with the field's name and share one plaintext).  Up to
 * MAX_SESSIONS sessions; when the table is full it returns -1.
 *
 * Keypad: 4 rows x 3 columns of equal cells covering the whole surface
 * (w x h).  Cell i (row-major, 0..11) has row r = i / 3, column c = i % 3
 * and spans x in [c*w/3, (c+1)*w/3), y in [r*h/4, (r+1)*h/4); its centre is
 * ((2c+1)*w/6, (2r+1)*h/8).  Cells 0-8 and 10 are the ten digit keys,
 * cell 9 is DELETE, cell 11 is DONE.  Unshuffled:
 *        1   2   3
 *        4   5   6
 *        7   8   9
 *       DEL  0  DONE
 * With setNativeKbdRandom(true) the ten digits are shuffled over the ten
 * digit cells once for the session (later true calls keep that order;
 * false restores the unshuffled order).
 * Default size: if the surface size was never set (under Robolectric the GL
 * thread may never call onSurfaceChanged), the surface is 480 x 320 (w x h).
 *
 * Touch (setNativeTouchPos): only MotionEvent.ACTION_UP (1) on a key acts:
 * digit -> appended if the plaintext is shorter than maxLength, returns 0;
 * DELETE -> last digit removed, returns 0; DONE -> returns 1.  Any other
 * action, or a point outside the surface, returns -1.
 *
 * Defaults: maxLength 12, minLength 6, no accepts pattern.
 *
 * Verify (getNativeVerify): 0 = ok; 1 = length outside [minLength,
 * maxLength]; 2 = plaintext does not match the accepts pattern; 3 = the
 * accepts pattern does not compile.  The pattern must match the WHOLE
 * plaintext (like Java's String.matches); it is compiled with POSIX
 * regcomp(REG_EXTENDED|REG_NOSUB) after turning the Java escape \d into
 * [0-9] and a bare top-level [:class:] (KbdConfig's "[:print:]+") into
 * [[:class:]].  No (or an empty) pattern: only the length counts.
 *
 * Degree (getNativeDegree): 'W' (weak) when the plaintext is empty, when all
 * characters are the same digit (111111), or when the digits form a run
 * ascending or descending by exactly 1 at each step, without wrapping
 * (123456, 654321); otherwise 'S' (strong).
 *
 * Ciphertext (getNativeCiphertext(session, random)): NOT encrypted.  The
 * result is  <random> ":" <uppercase hex of the plaintext's ASCII bytes>,
 * e.g. random "1700000000000" and plaintext "123456" give
 * "1700000000000:313233343536".  A null random counts as "".  The stand-in
 * bank server reads it back by splitting at the LAST ':' and hex-decoding
 * the part after it.
 */

#define _POSIX_C_SOURCE 200809L

#include <jni.h>
#include <pthread.h>
#include <regex.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

#define MAX_SESSIONS   64
#define PLAIN_CAP      256   /* hard cap on stored digits, whatever maxLength says */
#define DEFAULT_W      480
#define DEFAULT_H      320
#define DEFAULT_MAXLEN 12
#define DEFAULT_MINLEN 6

#define ACTION_UP      1     /* android.view.MotionEvent.ACTION_UP */

#define CELL_DELETE    9
#define CELL_DONE      11

#define VERIFY_OK          0
#define VERIFY_LENGTH      1
#define VERIFY_PATTERN     2
#define VERIFY_BAD_PATTERN 3

typedef struct {
    int   used;
    char *name;                 /* malloc'd */
    char  plain[PLAIN_CAP + 1]; /* digits typed so far, NUL-terminated */
    int   len;
    int   maxLen;
    int   minLen;
    char *accepts;              /* malloc'd, NULL = no pattern */
    int   random;
    int   shuffled;
    int   width, height;        /* 0 until surfaceChanged */
    char *appPlat;              /* kept, unused */
    char *encryPlat;            /* kept, unused */
    jchar encryptType;          /* kept, unused */
    int   digits[10];           /* digit shown on digit slot k (cells 0-8 -> k 0-8, cell 10 -> k 9) */
} Session;

static Session sessions[MAX_SESSIONS];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int seeded = 0;

/* ---- helpers (callers hold the lock) ------------------------------------ */

static Session *get_session(jint id)
{
    if (id < 0 || id >= MAX_SESSIONS || !sessions[id].used)
        return NULL;
    return &sessions[id];
}

/* Copy of a Java string as a malloc'd C string (modified UTF-8); null -> "". */
static char *dup_jstring(JNIEnv *env, jstring s)
{
    const char *utf = NULL;
    char *copy;
    size_t n = 0;

    if (s != NULL) {
        utf = (*env)->GetStringUTFChars(env, s, NULL);
        if (utf != NULL)
            n = strlen(utf);
    }
    copy = malloc(n + 1);
    if (copy != NULL) {
        if (n > 0)
            memcpy(copy, utf, n);
        copy[n] = '\0';
    }
    if (utf != NULL)
        (*env)->ReleaseStringUTFChars(env, s, utf);
    return copy;
}

static void replace_string(char **field, char *value)
{
    free(*field);
    *field = value;
}

static void natural_order(Session *s)
{
    static const int order[10] = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 0 };
    memcpy(s->digits, order, sizeof order);
}

static void shuffle_digits(Session *s)
{
    int i;

    if (!seeded) {
        srand((unsigned) time(NULL) ^ ((unsigned) getpid() << 16));
        seeded = 1;
    }
    natural_order(s);
    for (i = 9; i > 0; i--) {          /* Fisher-Yates */
        int j = rand() % (i + 1);
        int t = s->digits[i];
        s->digits[i] = s->digits[j];
        s->digits[j] = t;
    }
}

/*
 * Java-style pattern -> POSIX ERE, anchored to the whole string:
 * "\d" -> "[0-9]" ("0-9" inside a bracket expression) and a bare top-level
 * "[:class:]" -> "[[:class:]]".  Everything else is copied unchanged.
 * Returns a malloc'd string or NULL.
 */
static char *to_posix(const char *p)
{
    size_t n = strlen(p), i = 0, o = 0;
    char *out = malloc(3 * n + 8);   /* worst case "\d" (2) -> "[0-9]" (5) */
    int inBracket = 0;

    if (out == NULL)
        return NULL;
    out[o++] = '^';
    out[o++] = '(';
    while (i < n) {
        char c = p[i];

        if (c == '\\' && i + 1 < n) {
            if (p[i + 1] == 'd') {
                const char *d = inBracket ? "0-9" : "[0-9]";
                memcpy(out + o, d, strlen(d));
                o += strlen(d);
            } else {
                out[o++] = c;
                out[o++] = p[i + 1];
            }
            i += 2;
        } else if (!inBracket && c == '[') {
            const char *end = (p[i + 1] == ':') ? strstr(p + i + 2, ":]") : NULL;
            size_t k;
            int bare = end != NULL && end > p + i + 2;

            for (k = i + 2; bare && p + k < end; k++)
                if (!((p[k] >= 'a' && p[k] <= 'z') || (p[k] >= 'A' && p[k] <= 'Z')))
                    bare = 0;
            if (bare) {                /* "[:print:]" -> "[[:print:]]" */
                size_t len = (size_t) (end - (p + i)) + 2;
                out[o++] = '[';
                memcpy(out + o, p + i, len);
                o += len;
                out[o++] = ']';
                i += len;
            } else {                   /* start of a bracket expression */
                inBracket = 1;
                out[o++] = p[i++];
                if (i < n && p[i] == '^')
                    out[o++] = p[i++];
                if (i < n && p[i] == ']')   /* leading ']' is literal */
                    out[o++] = p[i++];
            }
        } else if (inBracket && c == '[' && i + 1 < n &&
                   (p[i + 1] == ':' || p[i + 1] == '.' || p[i + 1] == '=')) {
            /* [:class:], [.coll.], [=equiv=] inside a bracket: copy whole */
            char close[3] = { p[i + 1], ']', '\0' };
            const char *end = strstr(p + i + 2, close);
            size_t len = end ? (size_t) (end - (p + i)) + 2 : n - i;
            memcpy(out + o, p + i, len);
            o += len;
            i += len;
        } else {
            if (inBracket && c == ']')
                inBracket = 0;
            out[o++] = c;
            i++;
        }
    }
    out[o++] = ')';
    out[o++] = '$';
    out[o] = '\0';
    return out;
}

static int is_weak(const Session *s)
{
    int i, same = 1, up = 1, down = 1;

    if (s->len == 0)
        return 1;
    for (i = 1; i < s->len; i++) {
        int d = (unsigned char) s->plain[i] - (unsigned char) s->plain[i - 1];
        if (d != 0)  same = 0;
        if (d != 1)  up = 0;
        if (d != -1) down = 0;
    }
    return same || up || down;
}

/* ---- JNI entry points ----------------------------------------------------- */

JNIEXPORT jint JNICALL
Java_com_sa_isecurity_plugin_SAKbdJniLib_createNativeSession(JNIEnv *env, jobject self, jstring name)
{
    char *key = dup_jstring(env, name);
    jint id = -1;
    int i;

    (void) self;
    if (key == NULL)
        return -1;
    pthread_mutex_lock(&lock);
    for (i = 0; i < MAX_SESSIONS; i++)
        if (sessions[i].used && strcmp(sessions[i].name, key) == 0) {
            id = i;
            break;
        }
    if (id < 0) {
        for (i = 0; i < MAX_SESSIONS; i++)
            if (!sessions[i].used) {
                Session *s = &sessions[i];
                memset(s, 0, sizeof *s);
                s->used = 1;
                s->name = key;
                key = NULL;
                s->maxLen = DEFAULT_MAXLEN;
                s->minLen = DEFAULT_MINLEN;
                natural_order(s);
                id = i;
                break;
            }
    }
    pthread_mutex_unlock(&lock);
    free(key);
    return id;
}

JNIEXPORT jint JNICALL
Java_com_sa_isecurity_plugin_SAKbdJniLib_setNativeTouchPos(JNIEnv *env, jobject self, jint session,
                                                           jint action, jfloat x, jfloat y)
{
    Session *s;
    jint result = -1;

    (void) env; (void) self;
    pthread_mutex_lock(&lock);
    s = get_session(session);
    if (s != NULL && action == ACTION_UP) {
        float w = (float) (s->width  > 0 ? s->width  : DEFAULT_W);
        float h = (float) (s->height > 0 ? s->height : DEFAULT_H);

        if (x >= 0.0f && x < w && y >= 0.0f && y < h) {   /* also rejects NaN */
            int col = (int) (x * 3.0f / w);
            int row = (int) (y * 4.0f / h);
            int cell;

            if (col > 2) col = 2;   /* guard float rounding at the edge */
            if (row > 3) row = 3;
            cell = row * 3 + col;

            if (cell == CELL_DONE) {
                result = 1;
            } else if (cell == CELL_DELETE) {
                if (s->len > 0)
                    s->plain[--s->len] = '\0';
                result = 0;
            } else {
                int digit = s->digits[cell == 10 ? 9 : cell];
                if (s->len < s->maxLen && s->len < PLAIN_CAP) {
                    s->plain[s->len++] = (char) ('0' + digit);
                    s->plain[s->len] = '\0';
                }
                result = 0;
            }
        }
    }
    pthread_mutex_unlock(&lock);
    return result;
}

JNIEXPORT void JNICALL
Java_com_sa_isecurity_plugin_SAKbdJniLib_setNativeSurfaceCreated(JNIEnv *env, jobject self, jint session)
{
    (void) env; (void) self; (void) session;   /* no renderer */
}

JNIEXPORT void JNICALL
Java_com_sa_isecurity_plugin_SAKbdJniLib_setNativeKbdRandom(JNIEnv *env, jobject self, jint session,
                                                            jboolean random)
{
    Session *s;

    (void) env; (void) self;
    pthread_mutex_lock(&lock);
    s = get_session(session);
    if (s != NULL) {
        s->random = random ? 1 : 0;
        if (s->random && !s->shuffled) {
            shuffle_digits(s);
            s->shuffled = 1;
        } else if (!s->random) {
            natural_order(s);
            s->shuffled = 0;
        }
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_com_sa_isecurity_plugin_SAKbdJniLib_setNativeSurfaceChanged(JNIEnv *env, jobject self, jint session,
                                                                 jint w, jint h)
{
    Session *s;

    (void) env; (void) self;
    pthread_mutex_lock(&lock);
    s = get_session(session);
    if (s != NULL) {
        s->width = w;
        s->height = h;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_com_sa_isecurity_plugin_SAKbdJniLib_setNativeAppPlat(JNIEnv *env, jobject self, jint session, jstring appPlatform)
{
    char *v = dup_jstring(env, appPlatform);
    Session *s;

    (void) self;
    pthread_mutex_lock(&lock);
    s = get_session(session);
    if (s != NULL) {
        replace_string(&s->appPlat, v);
        v = NULL;
    }
    pthread_mutex_unlock(&lock);
    free(v);
}

JNIEXPORT void JNICALL
Java_com_sa_isecurity_plugin_SAKbdJniLib_setNativeEncryPlat(JNIEnv *env, jobject self, jint session, jstring encryptPlatform)
{
    char *v = dup_jstring(env, encryptPlatform);
    Session *s;

    (void) self;
    pthread_mutex_lock(&lock);
    s = get_session(session);
    if (s != NULL) {
        replace_string(&s->encryPlat, v);
        v = NULL;
    }
    pthread_mutex_unlock(&lock);
    free(v);
}

JNIEXPORT void JNICALL
Java_com_sa_isecurity_plugin_SAKbdJniLib_setNativeDrawFrame(JNIEnv *env, jobject self, jint session)
{
    (void) env; (void) self; (void) session;   /* no renderer */
}

JNIEXPORT void JNICALL
Java_com_sa_isecurity_plugin_SAKbdJniLib_setNativeAccepts(JNIEnv *env, jobject self, jint session, jstring accepts)
{
    char *v = dup_jstring(env, accepts);
    Session *s;

    (void) self;
    pthread_mutex_lock(&lock);
    s = get_session(session);
    if (s != NULL) {
        replace_string(&s->accepts, v);   /* "" means no pattern */
        v = NULL;
    }
    pthread_mutex_unlock(&lock);
    free(v);
}

JNIEXPORT void JNICALL
Java_com_sa_isecurity_plugin_SAKbdJniLib_setNativeMaxLength(JNIEnv *env, jobject self, jint session, jshort maxLen)
{
    Session *s;

    (void) env; (void) self;
    pthread_mutex_lock(&lock);
    s = get_session(session);
    if (s != NULL)
        s->maxLen = maxLen;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_com_sa_isecurity_plugin_SAKbdJniLib_setNativeMinLength(JNIEnv *env, jobject self, jint session, jshort minLen)
{
    Session *s;

    (void) env; (void) self;
    pthread_mutex_lock(&lock);
    s = get_session(session);
    if (s != NULL)
        s->minLen = minLen;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_com_sa_isecurity_plugin_SAKbdJniLib_setNativeEncryptType(JNIEnv *env, jobject self, jint session,
                                                              jchar encryptType)
{
    Session *s;

    (void) env; (void) self;
    pthread_mutex_lock(&lock);
    s = get_session(session);
    if (s != NULL)
        s->encryptType = encryptType;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jstring JNICALL
Java_com_sa_isecurity_plugin_SAKbdJniLib_getNativeCiphertext(JNIEnv *env, jobject self, jint session,
                                                             jstring random)
{
    static const char hex[] = "0123456789ABCDEF";
    char *prefix = dup_jstring(env, random);
    char *out;
    size_t plen, o;
    Session *s;
    jstring result;
    int i;

    (void) self;
    if (prefix == NULL)
        return NULL;
    plen = strlen(prefix);
    out = malloc(plen + 1 + 2 * PLAIN_CAP + 1);
    if (out == NULL) {
        free(prefix);
        return NULL;
    }
    memcpy(out, prefix, plen);
    o = plen;
    out[o++] = ':';
    pthread_mutex_lock(&lock);
    s = get_session(session);
    if (s != NULL)
        for (i = 0; i < s->len; i++) {
            unsigned char b = (unsigned char) s->plain[i];
            out[o++] = hex[b >> 4];
            out[o++] = hex[b & 0x0F];
        }
    pthread_mutex_unlock(&lock);
    out[o] = '\0';
    result = (*env)->NewStringUTF(env, out);
    free(out);
    free(prefix);
    return result;
}

JNIEXPORT jshort JNICALL
Java_com_sa_isecurity_plugin_SAKbdJniLib_getNativePlaintextLen(JNIEnv *env, jobject self, jint session)
{
    Session *s;
    jshort len = 0;

    (void) env; (void) self;
    pthread_mutex_lock(&lock);
    s = get_session(session);
    if (s != NULL)
        len = (jshort) s->len;
    pthread_mutex_unlock(&lock);
    return len;
}

JNIEXPORT jint JNICALL
Java_com_sa_isecurity_plugin_SAKbdJniLib_clearNativePlaintext(JNIEnv *env, jobject self, jint session)
{
    Session *s;
    jint result = -1;

    (void) env; (void) self;
    pthread_mutex_lock(&lock);
    s = get_session(session);
    if (s != NULL) {
        memset(s->plain, 0, sizeof s->plain);
        s->len = 0;
        result = 0;
    }
    pthread_mutex_unlock(&lock);
    return result;
}

JNIEXPORT jchar JNICALL
Java_com_sa_isecurity_plugin_SAKbdJniLib_getNativeDegree(JNIEnv *env, jobject self, jint session)
{
    Session *s;
    jchar degree = 'W';

    (void) env; (void) self;
    pthread_mutex_lock(&lock);
    s = get_session(session);
    if (s != NULL && !is_weak(s))
        degree = 'S';
    pthread_mutex_unlock(&lock);
    return degree;
}

JNIEXPORT jshort JNICALL
Java_com_sa_isecurity_plugin_SAKbdJniLib_getNativeVerify(JNIEnv *env, jobject self, jint session)
{
    Session *s;
    jshort result = VERIFY_LENGTH;

    (void) env; (void) self;
    pthread_mutex_lock(&lock);
    s = get_session(session);
    if (s != NULL) {
        if (s->len < s->minLen || s->len > s->maxLen) {
            result = VERIFY_LENGTH;
        } else if (s->accepts == NULL || s->accepts[0] == '\0') {
            result = VERIFY_OK;
        } else {
            char *ere = to_posix(s->accepts);
            regex_t re;

            if (ere == NULL || regcomp(&re, ere, REG_EXTENDED | REG_NOSUB) != 0) {
                result = VERIFY_BAD_PATTERN;
            } else {
                result = regexec(&re, s->plain, 0, NULL, 0) == 0 ? VERIFY_OK : VERIFY_PATTERN;
                regfree(&re);
            }
            free(ere);
        }
    }
    pthread_mutex_unlock(&lock);
    return result;
}

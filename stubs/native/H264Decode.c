/*
 * Stand-in for the native library libH264Decode (class com.beldevo.network.H264Decode): the H.264 /
 * H.265 software decoder and GLES2 renderer of the live view. Decoding hands on to libavcodec;
 * snapshots are written with libavcodec's image encoders in the format the file extension names
 * (.jpg/.jpeg JPEG, .png PNG, anything else BMP). The renderer only keeps the values it is given.
 *
 * Handles are small positive numbers, never pointers: InitGraphics' int result is widened back into
 * the Java handle field, so a handle must survive the trip through an int. Numbers are not reused,
 * so a stale handle kept after Destroy finds nothing.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <libavcodec/avcodec.h>
#include <libavutil/imgutils.h>
#include <libswscale/swscale.h>

typedef struct
{
	AVCodecContext *m_pContext;
	AVPacket *m_pPacket;
	AVFrame *m_pFrame;		/* last decoded picture */
	int m_bHasPicture;
	int m_iResult;			/* result of the last decode, for GetDecodeResult */
	float m_fScale, m_fTransX, m_fTransY;
	float m_fScaleX, m_fScaleY;
	int m_iRenderType;
} Decoder;

static pthread_mutex_t g_Mutex = PTHREAD_MUTEX_INITIALIZER;
static Decoder **g_pDecoders = NULL;	/* index = handle */
static int g_iCount = 1;			/* next handle; 0 means none */
static int g_iCapacity = 0;

static Decoder *GetDecoder(jlong lHandle)
{
	Decoder *pDecoder = NULL;
	pthread_mutex_lock(&g_Mutex);
	if (lHandle > 0 && lHandle < g_iCount)
		pDecoder = g_pDecoders[lHandle];
	pthread_mutex_unlock(&g_Mutex);
	return pDecoder;
}

/* A new decoder slot with the renderer defaults and no codec yet. */
static jlong NewDecoder(void)
{
	Decoder *pDecoder = calloc(1, sizeof(Decoder));
	jlong lHandle = 0;
	if (pDecoder == NULL)
		return 0;
	pDecoder->m_fScale = 1;
	pDecoder->m_fScaleX = 1;
	pDecoder->m_fScaleY = 1;
	pDecoder->m_iResult = -1;
	pthread_mutex_lock(&g_Mutex);
	if (g_iCount >= g_iCapacity)
	{
		int iCapacity = g_iCapacity == 0 ? 64 : g_iCapacity * 2;
		Decoder **pNew = realloc(g_pDecoders, iCapacity * sizeof(Decoder *));
		if (pNew != NULL)
		{
			memset(pNew + g_iCapacity, 0, (iCapacity - g_iCapacity) * sizeof(Decoder *));
			g_pDecoders = pNew;
			g_iCapacity = iCapacity;
		}
	}
	if (g_iCount < g_iCapacity)
	{
		lHandle = g_iCount++;
		g_pDecoders[lHandle] = pDecoder;
	}
	pthread_mutex_unlock(&g_Mutex);
	if (lHandle == 0)
		free(pDecoder);
	return lHandle;
}

static void CloseCodec(Decoder *pDecoder)
{
	avcodec_free_context(&pDecoder->m_pContext);
	av_packet_free(&pDecoder->m_pPacket);
	av_frame_free(&pDecoder->m_pFrame);
	pDecoder->m_bHasPicture = 0;
}

/* Encode types: 0 is H.264; 1 is H.265, and 2 is the H.265 that GL2JNIView passes in display mode 1. */
static int OpenCodec(Decoder *pDecoder, int iEncodeType, int iWidth, int iHeight)
{
	const AVCodec *pCodec = avcodec_find_decoder((iEncodeType == 1 || iEncodeType == 2) ? AV_CODEC_ID_HEVC : AV_CODEC_ID_H264);
	if (pCodec == NULL)
		return -1;
	pDecoder->m_pContext = avcodec_alloc_context3(pCodec);
	pDecoder->m_pPacket = av_packet_alloc();
	pDecoder->m_pFrame = av_frame_alloc();
	if (pDecoder->m_pContext == NULL || pDecoder->m_pPacket == NULL || pDecoder->m_pFrame == NULL)
		return -1;
	pDecoder->m_pContext->width = iWidth;
	pDecoder->m_pContext->height = iHeight;
	/* One frame in, its picture out: no frame threads, no reorder delay */
	pDecoder->m_pContext->thread_count = 1;
	pDecoder->m_pContext->flags |= AV_CODEC_FLAG_LOW_DELAY;
	return avcodec_open2(pDecoder->m_pContext, pCodec, NULL) < 0 ? -1 : 0;
}

/* Decodes one frame; the picture it gives replaces the last one. Returns 1 when a picture came out. */
static int DecodeFrame(JNIEnv *env, Decoder *pDecoder, jbyteArray pInput, jint iLength)
{
	AVFrame *pFrame;
	int bPicture = 0;
	if (pDecoder->m_pContext == NULL || pInput == NULL || iLength <= 0 || iLength > (*env)->GetArrayLength(env, pInput))
		return 0;
	if (av_new_packet(pDecoder->m_pPacket, iLength) < 0)
		return 0;
	(*env)->GetByteArrayRegion(env, pInput, 0, iLength, (jbyte *)pDecoder->m_pPacket->data);
	if (avcodec_send_packet(pDecoder->m_pContext, pDecoder->m_pPacket) >= 0)
	{
		pFrame = av_frame_alloc();
		while (pFrame != NULL && avcodec_receive_frame(pDecoder->m_pContext, pFrame) >= 0)
		{
			av_frame_unref(pDecoder->m_pFrame);
			av_frame_move_ref(pDecoder->m_pFrame, pFrame);
			pDecoder->m_bHasPicture = 1;
			bPicture = 1;
		}
		av_frame_free(&pFrame);
	}
	av_packet_unref(pDecoder->m_pPacket);
	return bPicture;
}

/* Writes a picture to strFile in the format of its extension. Returns 0 on success. */
static int WritePicture(AVFrame *pSource, const char *strFile)
{
	const char *strExt = strrchr(strFile, '.');
	enum AVCodecID eCodec = AV_CODEC_ID_BMP;
	enum AVPixelFormat eFormat = AV_PIX_FMT_BGR24;
	const AVCodec *pCodec;
	AVCodecContext *pContext = NULL;
	AVFrame *pFrame = av_frame_alloc();
	AVPacket *pPacket = av_packet_alloc();
	struct SwsContext *pSws = NULL;
	FILE *pFile;
	int iReturn = -1;

	if (strExt != NULL && (strcasecmp(strExt, ".jpg") == 0 || strcasecmp(strExt, ".jpeg") == 0))
	{
		eCodec = AV_CODEC_ID_MJPEG;
		eFormat = AV_PIX_FMT_YUV420P;
	}
	else if (strExt != NULL && strcasecmp(strExt, ".png") == 0)
	{
		eCodec = AV_CODEC_ID_PNG;
		eFormat = AV_PIX_FMT_RGB24;
	}
	pCodec = avcodec_find_encoder(eCodec);
	if (pCodec == NULL || pFrame == NULL || pPacket == NULL || (pContext = avcodec_alloc_context3(pCodec)) == NULL)
		goto end;
	pContext->width = pSource->width;
	pContext->height = pSource->height;
	pContext->pix_fmt = eFormat;
	pContext->time_base = (AVRational){1, 25};
	pContext->flags |= AV_CODEC_FLAG_QSCALE;
	/* JPEG takes full-range YUV */
	if (eCodec == AV_CODEC_ID_MJPEG)
		pContext->color_range = AVCOL_RANGE_JPEG;
	if (avcodec_open2(pContext, pCodec, NULL) < 0)
		goto end;

	pFrame->width = pSource->width;
	pFrame->height = pSource->height;
	pFrame->format = eFormat;
	pFrame->color_range = pContext->color_range;
	pFrame->quality = FF_QP2LAMBDA * 2;
	if (av_frame_get_buffer(pFrame, 0) < 0)
		goto end;
	pSws = sws_getContext(pSource->width, pSource->height, pSource->format,
		pFrame->width, pFrame->height, eFormat, SWS_BILINEAR, NULL, NULL, NULL);
	if (pSws == NULL)
		goto end;
	if (eCodec == AV_CODEC_ID_MJPEG)
	{
		int *pInvTable, *pTable, iSrcRange, iDstRange, iBrightness, iContrast, iSaturation;
		sws_getColorspaceDetails(pSws, &pInvTable, &iSrcRange, &pTable, &iDstRange, &iBrightness, &iContrast, &iSaturation);
		sws_setColorspaceDetails(pSws, pInvTable, iSrcRange, pTable, 1, iBrightness, iContrast, iSaturation);
	}
	sws_scale(pSws, (const uint8_t * const *)pSource->data, pSource->linesize, 0, pSource->height, pFrame->data, pFrame->linesize);

	if (avcodec_send_frame(pContext, pFrame) < 0 || avcodec_receive_packet(pContext, pPacket) < 0)
		goto end;
	pFile = fopen(strFile, "wb");
	if (pFile == NULL)
		goto end;
	if (fwrite(pPacket->data, 1, pPacket->size, pFile) == (size_t)pPacket->size)
		iReturn = 0;
	if (fclose(pFile) != 0)
		iReturn = -1;

end:
	sws_freeContext(pSws);
	avcodec_free_context(&pContext);
	av_frame_free(&pFrame);
	av_packet_free(&pPacket);
	return iReturn;
}

/* Decodes, and with a file name writes the last picture. Returns the input length, or -1. */
static jint DecodeAndSave(JNIEnv *env, jlong lHandle, jbyteArray pInput, jint iLength, jstring strFileName, int bNeedFile)
{
	Decoder *pDecoder = GetDecoder(lHandle);
	const char *strFile;
	jint iReturn;
	if (pDecoder == NULL)
		return -1;
	iReturn = DecodeFrame(env, pDecoder, pInput, iLength) ? iLength : -1;
	if (strFileName != NULL && iReturn >= 0)
	{
		strFile = (*env)->GetStringUTFChars(env, strFileName, NULL);
		if (strFile == NULL || WritePicture(pDecoder->m_pFrame, strFile) != 0)
			iReturn = -1;
		if (strFile != NULL)
			(*env)->ReleaseStringUTFChars(env, strFileName, strFile);
	}
	else if (bNeedFile)
	{
		iReturn = -1;
	}
	pDecoder->m_iResult = iReturn;
	return iReturn;
}

/* (Re)creates the decoder. The old handle's slot is reused, so the renderer values stay. */
JNIEXPORT jlong JNICALL Java_com_beldevo_network_H264Decode_Initialize(JNIEnv *env, jclass cls, jlong lHandle, jint iEncodeType, jint iWidth, jint iHeight)
{
	Decoder *pDecoder = GetDecoder(lHandle);
	if (pDecoder == NULL)
	{
		lHandle = NewDecoder();
		pDecoder = GetDecoder(lHandle);
		if (pDecoder == NULL)
			return 0;
	}
	CloseCodec(pDecoder);
	if (OpenCodec(pDecoder, iEncodeType, iWidth, iHeight) != 0)
	{
		CloseCodec(pDecoder);
		return 0;
	}
	return lHandle;
}

JNIEXPORT void JNICALL Java_com_beldevo_network_H264Decode_Destroy(JNIEnv *env, jclass cls, jlong lHandle)
{
	Decoder *pDecoder = NULL;
	pthread_mutex_lock(&g_Mutex);
	if (lHandle > 0 && lHandle < g_iCount)
	{
		pDecoder = g_pDecoders[lHandle];
		g_pDecoders[lHandle] = NULL;
	}
	pthread_mutex_unlock(&g_Mutex);
	if (pDecoder != NULL)
	{
		CloseCodec(pDecoder);
		free(pDecoder);
	}
}

JNIEXPORT jint JNICALL Java_com_beldevo_network_H264Decode_DecodeOneFrame(JNIEnv *env, jclass cls, jlong lHandle, jbyteArray pInput, jint iLength, jint iWidth, jint iHeight, jstring strFileName)
{
	return DecodeAndSave(env, lHandle, pInput, iLength, strFileName, 0);
}

/* Thumbnail of a recording: decodes the key frame and writes it. */
JNIEXPORT jint JNICALL Java_com_beldevo_network_H264Decode_SaveImage(JNIEnv *env, jclass cls, jlong lHandle, jbyteArray pInput, jint iLength, jint iWidth, jint iHeight, jstring strFileName)
{
	return DecodeAndSave(env, lHandle, pInput, iLength, strFileName, 1);
}

JNIEXPORT jint JNICALL Java_com_beldevo_network_H264Decode_GetDecodeResult(JNIEnv *env, jclass cls, jlong lHandle)
{
	Decoder *pDecoder = GetDecoder(lHandle);
	return pDecoder == NULL ? -1 : pDecoder->m_iResult;
}

/* Renderer: keeps the values and reports success. */
JNIEXPORT jint JNICALL Java_com_beldevo_network_H264Decode_InitGraphics(JNIEnv *env, jclass cls, jlong lHandle)
{
	if (GetDecoder(lHandle) == NULL)
		lHandle = NewDecoder();
	return (jint)lHandle;
}

JNIEXPORT jint JNICALL Java_com_beldevo_network_H264Decode_GetMaxTextureWidth(JNIEnv *env, jclass cls)
{
	return 4096;
}

JNIEXPORT jint JNICALL Java_com_beldevo_network_H264Decode_GetTextureWidth(JNIEnv *env, jclass cls)
{
	return 4096;
}

JNIEXPORT jint JNICALL Java_com_beldevo_network_H264Decode_OnDrawFrame(JNIEnv *env, jclass cls, jlong lHandle)
{
	Decoder *pDecoder = GetDecoder(lHandle);
	return (pDecoder != NULL && pDecoder->m_bHasPicture) ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_beldevo_network_H264Decode_SurfaceMove(JNIEnv *env, jclass cls, jlong lHandle, jfloat fScale, jfloat fTransX, jfloat fTransY)
{
	Decoder *pDecoder = GetDecoder(lHandle);
	if (pDecoder == NULL)
		return -1;
	pDecoder->m_fScale = fScale;
	pDecoder->m_fTransX = fTransX;
	pDecoder->m_fTransY = fTransY;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_beldevo_network_H264Decode_SurfaceChanged(JNIEnv *env, jclass cls, jlong lHandle, jfloat fScaleX, jfloat fScaleY, jint iRenderType)
{
	Decoder *pDecoder = GetDecoder(lHandle);
	if (pDecoder == NULL)
		return -1;
	pDecoder->m_fScaleX = fScaleX;
	pDecoder->m_fScaleY = fScaleY;
	pDecoder->m_iRenderType = iRenderType;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_beldevo_network_H264Decode_SurfaceTranslate(JNIEnv *env, jclass cls, jlong lHandle, jfloat fTransX, jfloat fTransY)
{
	Decoder *pDecoder = GetDecoder(lHandle);
	if (pDecoder == NULL)
		return -1;
	pDecoder->m_fTransX = fTransX;
	pDecoder->m_fTransY = fTransY;
	return 0;
}

/*
 * Stand-in for the native library libNewH264Decode (class com.beldevo.network.NewH264Decode): the
 * old H.264 decoder that turns each frame into an RGB24 picture (width * height * 3 bytes, R G B)
 * in the caller's buffer. Decoding hands on to libavcodec, the conversion to libswscale.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <libavcodec/avcodec.h>
#include <libavutil/imgutils.h>
#include <libswscale/swscale.h>

typedef struct
{
	AVCodecContext *m_pContext;
	AVPacket *m_pPacket;
	AVFrame *m_pFrame;
	struct SwsContext *m_pSws;
	int m_iResult;			/* input length when the last frame gave a picture, else -1 */
} Decoder;

static void FreeDecoder(Decoder *pDecoder)
{
	avcodec_free_context(&pDecoder->m_pContext);
	av_packet_free(&pDecoder->m_pPacket);
	av_frame_free(&pDecoder->m_pFrame);
	sws_freeContext(pDecoder->m_pSws);
	free(pDecoder);
}

JNIEXPORT jlong JNICALL Java_com_beldevo_network_NewH264Decode_Initialize(JNIEnv *env, jclass cls)
{
	const AVCodec *pCodec = avcodec_find_decoder(AV_CODEC_ID_H264);
	Decoder *pDecoder = calloc(1, sizeof(Decoder));
	if (pDecoder == NULL)
		return 0;
	pDecoder->m_iResult = -1;
	if (pCodec == NULL || (pDecoder->m_pContext = avcodec_alloc_context3(pCodec)) == NULL
		|| (pDecoder->m_pPacket = av_packet_alloc()) == NULL || (pDecoder->m_pFrame = av_frame_alloc()) == NULL)
	{
		FreeDecoder(pDecoder);
		return 0;
	}
	/* One frame in, its picture out */
	pDecoder->m_pContext->thread_count = 1;
	pDecoder->m_pContext->flags |= AV_CODEC_FLAG_LOW_DELAY;
	if (avcodec_open2(pDecoder->m_pContext, pCodec, NULL) < 0)
	{
		FreeDecoder(pDecoder);
		return 0;
	}
	return (jlong)(intptr_t)pDecoder;
}

JNIEXPORT void JNICALL Java_com_beldevo_network_NewH264Decode_Destroy(JNIEnv *env, jclass cls, jlong lHandle)
{
	if (lHandle != 0)
		FreeDecoder((Decoder *)(intptr_t)lHandle);
}

/* Decodes one frame and scales its picture into pOutput as RGB24 of iWidth x iHeight. */
JNIEXPORT jint JNICALL Java_com_beldevo_network_NewH264Decode_DecodeOneFrame(JNIEnv *env, jclass cls, jlong lHandle, jbyteArray pInput, jint iLength, jint iWidth, jint iHeight, jbyteArray pOutput)
{
	Decoder *pDecoder = (Decoder *)(intptr_t)lHandle;
	int bPicture = 0;
	uint8_t *pData[4];
	int iLineSize[4];
	jbyte *pOut;

	if (pDecoder == NULL)
		return -1;
	pDecoder->m_iResult = -1;
	if (pInput == NULL || iLength <= 0 || iLength > (*env)->GetArrayLength(env, pInput)
		|| pOutput == NULL || iWidth <= 0 || iHeight <= 0 || (*env)->GetArrayLength(env, pOutput) < iWidth * iHeight * 3)
		return -1;
	if (av_new_packet(pDecoder->m_pPacket, iLength) < 0)
		return -1;
	(*env)->GetByteArrayRegion(env, pInput, 0, iLength, (jbyte *)pDecoder->m_pPacket->data);
	if (avcodec_send_packet(pDecoder->m_pContext, pDecoder->m_pPacket) >= 0)
	{
		while (avcodec_receive_frame(pDecoder->m_pContext, pDecoder->m_pFrame) >= 0)
		{
			pDecoder->m_pSws = sws_getCachedContext(pDecoder->m_pSws, pDecoder->m_pFrame->width, pDecoder->m_pFrame->height,
				pDecoder->m_pFrame->format, iWidth, iHeight, AV_PIX_FMT_RGB24, SWS_BILINEAR, NULL, NULL, NULL);
			pOut = (*env)->GetByteArrayElements(env, pOutput, NULL);
			if (pDecoder->m_pSws != NULL && pOut != NULL)
			{
				av_image_fill_arrays(pData, iLineSize, (uint8_t *)pOut, AV_PIX_FMT_RGB24, iWidth, iHeight, 1);
				sws_scale(pDecoder->m_pSws, (const uint8_t * const *)pDecoder->m_pFrame->data, pDecoder->m_pFrame->linesize,
					0, pDecoder->m_pFrame->height, pData, iLineSize);
				bPicture = 1;
			}
			if (pOut != NULL)
				(*env)->ReleaseByteArrayElements(env, pOutput, pOut, 0);
			av_frame_unref(pDecoder->m_pFrame);
		}
	}
	av_packet_unref(pDecoder->m_pPacket);
	pDecoder->m_iResult = bPicture ? iLength : -1;
	return pDecoder->m_iResult;
}

/* PlayBackView shows the picture only when this equals the input length. */
JNIEXPORT jint JNICALL Java_com_beldevo_network_NewH264Decode_GetDecodeResult(JNIEnv *env, jclass cls, jlong lHandle)
{
	Decoder *pDecoder = (Decoder *)(intptr_t)lHandle;
	return pDecoder == NULL ? -1 : pDecoder->m_iResult;
}

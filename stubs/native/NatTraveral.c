/*
 * Stand-in for the native library libNatTraveral (class com.beldevo.network.NatTraveral): the link
 * to a device known only by its serial number, made through a traversal server. It speaks a line
 * protocol over TCP with the traversal stand-in (stubs/servers/java/standin/TraversalStandIn.java):
 *   "VERSION <devNo>\n" is answered "<family>\n" (3 DVR3, 4 DVR4, 20001 NVMS, -1 unknown), then closed;
 *   "CONNECT <devNo>\n" is answered "OK\n", after which the connection relays raw bytes to and from
 *   the device, or "FAIL\n" and closed.
 */
#include <jni.h>
#include <errno.h>
#include <netdb.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <unistd.h>

typedef struct
{
	int m_iSocket;			/* tunnel socket, -1 when closed */
} Session;

/* Connects to the traversal server, sends "<strCommand> <devNo>\n" and reads the one-line answer.
 * Returns the socket, or -1 when no full line came. */
static int Request(JNIEnv *env, jstring strDeviceNo, jstring strServerIP, jint iServerPort, const char *strCommand, char *strAnswer, int iSize)
{
	const char *strHost = (*env)->GetStringUTFChars(env, strServerIP, NULL);
	const char *strDevice = (*env)->GetStringUTFChars(env, strDeviceNo, NULL);
	struct addrinfo hints, *pList = NULL, *pItem;
	struct timeval timeout = {10, 0};
	char strPort[16], strLine[256];
	int iSocket = -1, iLength = 0, iLine, bLine = 0;

	memset(&hints, 0, sizeof(hints));
	hints.ai_family = AF_UNSPEC;
	hints.ai_socktype = SOCK_STREAM;
	snprintf(strPort, sizeof(strPort), "%d", (int)iServerPort);
	if (strHost != NULL && strDevice != NULL && getaddrinfo(strHost, strPort, &hints, &pList) == 0)
	{
		for (pItem = pList; pItem != NULL && iSocket == -1; pItem = pItem->ai_next)
		{
			iSocket = socket(pItem->ai_family, pItem->ai_socktype, pItem->ai_protocol);
			if (iSocket != -1 && connect(iSocket, pItem->ai_addr, pItem->ai_addrlen) != 0)
			{
				close(iSocket);
				iSocket = -1;
			}
		}
		freeaddrinfo(pList);
	}
	if (iSocket != -1)
	{
		/* A silent server does not hold the login forever */
		setsockopt(iSocket, SOL_SOCKET, SO_RCVTIMEO, &timeout, sizeof(timeout));
		iLine = snprintf(strLine, sizeof(strLine), "%s %s\n", strCommand, strDevice);
		if (iLine >= (int)sizeof(strLine) || send(iSocket, strLine, iLine, MSG_NOSIGNAL) != iLine)
		{
			close(iSocket);
			iSocket = -1;
		}
	}
	/* The answer is read a byte at a time, so none of the relayed data after it is taken */
	while (iSocket != -1 && iLength < iSize - 1 && recv(iSocket, strAnswer + iLength, 1, 0) == 1)
	{
		if (strAnswer[iLength] == '\n')
		{
			bLine = 1;
			break;
		}
		iLength++;
	}
	strAnswer[iLength] = 0;
	if (iSocket != -1 && !bLine)
	{
		close(iSocket);
		iSocket = -1;
	}
	if (strHost != NULL)
		(*env)->ReleaseStringUTFChars(env, strServerIP, strHost);
	if (strDevice != NULL)
		(*env)->ReleaseStringUTFChars(env, strDeviceNo, strDevice);
	return iSocket;
}

JNIEXPORT jlong JNICALL Java_com_beldevo_network_NatTraveral_Initialize(JNIEnv *env, jclass cls)
{
	Session *pSession = malloc(sizeof(Session));
	if (pSession == NULL)
		return -1;
	pSession->m_iSocket = -1;
	return (jlong)(intptr_t)pSession;
}

/* Asks the traversal server which family the device registered under the number belongs to. */
JNIEXPORT jint JNICALL Java_com_beldevo_network_NatTraveral_GetVersionType(JNIEnv *env, jclass cls, jlong lHandle, jstring strDeviceNo, jstring strServerIP, jint iServerPort, jbyteArray pNatInfo, jint iWifi)
{
	char strAnswer[32];
	int iSocket;
	if (lHandle == -1 || strDeviceNo == NULL || strServerIP == NULL)
		return -1;
	iSocket = Request(env, strDeviceNo, strServerIP, iServerPort, "VERSION", strAnswer, sizeof(strAnswer));
	if (iSocket == -1)
		return -1;
	close(iSocket);
	return strAnswer[0] == 0 ? -1 : atoi(strAnswer);
}

/* Opens the tunnel to the device. 0 means open. */
JNIEXPORT jint JNICALL Java_com_beldevo_network_NatTraveral_SetValue(JNIEnv *env, jclass cls, jlong lHandle, jstring strDeviceNo, jstring strServerIP, jint iServerPort, jint iDirectType)
{
	Session *pSession = (Session *)(intptr_t)lHandle;
	char strAnswer[32];
	int iSocket;
	if (lHandle == -1 || pSession == NULL || strDeviceNo == NULL || strServerIP == NULL)
		return -1;
	iSocket = Request(env, strDeviceNo, strServerIP, iServerPort, "CONNECT", strAnswer, sizeof(strAnswer));
	if (iSocket == -1)
		return -1;
	if (strcmp(strAnswer, "OK") != 0)
	{
		close(iSocket);
		return -1;
	}
	if (pSession->m_iSocket != -1)
		close(pSession->m_iSocket);
	pSession->m_iSocket = iSocket;
	return 0;
}

/* Sends all iLen bytes; returns the count sent, or -1. */
JNIEXPORT jint JNICALL Java_com_beldevo_network_NatTraveral_SendData(JNIEnv *env, jclass cls, jlong lHandle, jbyteArray pBuffer, jint iLen)
{
	Session *pSession = (Session *)(intptr_t)lHandle;
	jbyte *pData;
	jint iSent = 0;
	ssize_t iCount;
	if (lHandle == -1 || pSession == NULL || pSession->m_iSocket == -1 || pBuffer == NULL
		|| iLen < 0 || iLen > (*env)->GetArrayLength(env, pBuffer))
		return -1;
	pData = (*env)->GetByteArrayElements(env, pBuffer, NULL);
	if (pData == NULL)
		return -1;
	while (iSent < iLen)
	{
		iCount = send(pSession->m_iSocket, pData + iSent, iLen - iSent, MSG_NOSIGNAL);
		if (iCount < 0 && errno == EINTR)
			continue;
		if (iCount <= 0)
		{
			iSent = -1;
			break;
		}
		iSent += iCount;
	}
	(*env)->ReleaseByteArrayElements(env, pBuffer, pData, JNI_ABORT);
	return iSent;
}

/* Returns the bytes read, 0 when nothing is there yet, -1 when the link is closed. */
JNIEXPORT jint JNICALL Java_com_beldevo_network_NatTraveral_RecvData(JNIEnv *env, jclass cls, jlong lHandle, jbyteArray pBuffer, jint iLen)
{
	Session *pSession = (Session *)(intptr_t)lHandle;
	jbyte *pData;
	ssize_t iCount;
	if (lHandle == -1 || pSession == NULL || pSession->m_iSocket == -1 || pBuffer == NULL)
		return -1;
	if (iLen > (*env)->GetArrayLength(env, pBuffer))
		iLen = (*env)->GetArrayLength(env, pBuffer);
	if (iLen <= 0)
		return 0;
	pData = malloc(iLen);
	if (pData == NULL)
		return 0;
	iCount = recv(pSession->m_iSocket, pData, iLen, MSG_DONTWAIT);
	if (iCount > 0)
		(*env)->SetByteArrayRegion(env, pBuffer, 0, (jsize)iCount, pData);
	free(pData);
	if (iCount < 0 && (errno == EAGAIN || errno == EWOULDBLOCK || errno == EINTR))
		return 0;
	return iCount > 0 ? (jint)iCount : -1;
}

JNIEXPORT jint JNICALL Java_com_beldevo_network_NatTraveral_Destroy(JNIEnv *env, jclass cls, jlong lHandle)
{
	Session *pSession = (Session *)(intptr_t)lHandle;
	if (lHandle == -1 || pSession == NULL)
		return -1;
	if (pSession->m_iSocket != -1)
		close(pSession->m_iSocket);
	free(pSession);
	return 0;
}

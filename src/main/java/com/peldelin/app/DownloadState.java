/*
 * Three package-private states: not downloaded, success and failed.
 */
package com.peldelin.app;

enum DownloadState
{

	NOT_DOWNLOADED, SUCCESS, FAILED;

}

// Stand-in for the iFlytek speech SDK's SpeechError (the synthesizer here never fails: onCompleted gets null).
package com.iflytek.cloud;

public class SpeechError extends Exception {
}

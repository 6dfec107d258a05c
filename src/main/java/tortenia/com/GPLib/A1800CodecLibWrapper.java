/*
 * JNI front for a native A1800 codec library. The static block loads the library, and the native
 * methods set up encoding or decoding, convert single frames held in short arrays, or take file
 * paths. If loading fails, the error is only logged, so the class still loads and the first native
 * call fails instead.
 */
package tortenia.com.GPLib;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

public class A1800CodecLibWrapper {

	private static A1800CodecLibWrapper m_WrapperInstance = null;

	static {
		try {
			Log.i("JNI", "Trying to load GPA1800CodecLib.so ...");
			System.loadLibrary("GPA1800CodecLib");
		} catch (UnsatisfiedLinkError ule) {
			Log.e("JNI", "Cannot load GPA1800CodecLib.so ...");
			ule.printStackTrace();
		} catch (Throwable tw) {
			throw tw;
		}
	}
	
	public A1800CodecLibWrapper() 
	{
		// getInstance returns whichever instance was constructed most recently, or null before any
		// has been.
		m_WrapperInstance = this;
	}
	
	public static A1800CodecLibWrapper getInstance()
	{
		return m_WrapperInstance;
	}
	
    public native int A1800EncInit(int iSize, FrameInitPackageSize oftb, FrameInitSamplePreFrame opfb);
    public native int A1800DecInit(int iSize, FrameInitPackageSize oftb, FrameInitSamplePreFrame opfb);
    public native short[] EncFrame(short[] reqFrame); 
    public native short[] DecFrame(short[] reqFrame); 

    public native int Encode(String encodeSrcPath, String encodeTrgPath, int iPCMSampleRate);
    public native int PlayA1800(String a1800Path);
    
    public AudioTrack createAudioTrack(int iPCMSampleRate, int channel)
    {
		// A channel value of 1 selects mono and any other value selects stereo; the buffer is the
		// minimum size for that rate and channel setup in 16-bit PCM, in streaming mode.
		int channelConfig = (channel == 1)?AudioFormat.CHANNEL_OUT_MONO:AudioFormat.CHANNEL_OUT_STEREO;
		int trackBufSize  = AudioTrack.getMinBufferSize(iPCMSampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
		return new AudioTrack(AudioManager.STREAM_MUSIC , iPCMSampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT, trackBufSize, AudioTrack.MODE_STREAM);

    }


}

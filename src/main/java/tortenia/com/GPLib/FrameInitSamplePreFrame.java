package tortenia.com.GPLib;

/**
 * Passed to A1800EncInit and A1800DecInit; holds 0 until set.
 */
public class FrameInitSamplePreFrame 
{
	/**
    *  encoded sample a frame variable
    */
	public int i32SamplePreFrame = 0;	
}

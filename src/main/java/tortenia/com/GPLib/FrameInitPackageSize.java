package tortenia.com.GPLib;

/**
 * Passed to A1800EncInit and A1800DecInit; holds 0 until set.
 */
public class FrameInitPackageSize 
{
	/**
    *  encodeed frame size variable
    */
	public int i32PackSize = 0;	
}

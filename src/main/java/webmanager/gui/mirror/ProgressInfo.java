package webmanager.gui.mirror;

/**
 * This class display a 'Status' information.
 */
public class ProgressInfo
{
  ///////////////////////////////////////
  //static members
  ///////////////////////////////////////

	public static final int RECOVERY_STATUS_NOTHING = 0;
	/**
	 * Valid recovery states are 0 to 3; the constructor rejects anything else.
	 */
	public static final int RECOVERY_STATUS_PREPARE = 1;
	public static final int RECOVERY_STATUS_DOING	= 2;
	public static final int RECOVERY_STATUS_CLOSING = 3;

	///////////////////////////////////////
	// inner members
	///////////////////////////////////////
	/**
	 * recover progress
	 */
	private int _progress = 0;
	
	/**
	 * left time for complete
	 */
	private int _leftTime = -1;	//unknown

	/**
	 * recovery status
	 */
	private int _recoveryStatus = RECOVERY_STATUS_NOTHING;

	/**
	 * active or not
	 */
	private int[] _activeStatus;

	/**
	 * public constructor
	 * @param progress
	 * @param leftTime
	 * @param recoveryStatus
	 */
	public ProgressInfo( int progress, int leftTime, int recoveryStatus )
	{
		if( recoveryStatus < RECOVERY_STATUS_NOTHING
			|| recoveryStatus > RECOVERY_STATUS_CLOSING )
		{
			throw new IllegalArgumentException( "Invalid parameters! invalid  recoveryStatus" );
		}
		
		// Progress and left time are not range-checked; a left time of -1 stands for unknown.
		_progress = progress;
		_leftTime = leftTime;
		_recoveryStatus = recoveryStatus;
	}
	
	/**
	 * public constructor
	 * @param progress
	 * @param leftTime
	 * @param recoveryStatus
	 * @param actStatus
	 */
	public ProgressInfo( int progress, int leftTime, int recoveryStatus, int[] actStatus )
	{
		// The recovery status is validated before the active status array.
		this(progress, leftTime, recoveryStatus);
		if( actStatus == null )
		{
			throw new IllegalArgumentException( "Invalid parameters! actStatus is null" );
		}
		// Exactly two entries are required, each between 0 and 3.
		if(actStatus != null && actStatus.length == 2 )
		{
			for( int i=0; i<2; ++i )
			{
				if( actStatus[i] < 0 || actStatus[i] > 3 )
				{
					throw new IllegalArgumentException( "Invalid parameters! The active status(index=" + i + ") is invalid: " + actStatus[i] );
				}
			}
			// The caller's array is stored without a copy, so later changes to it show through
			// getActiveStatus.
			_activeStatus = actStatus;
		}
		else
		{
			throw new IllegalArgumentException( "Invalid parameters! invalid active status count: " + actStatus.length );
		}
	}
	
	/**
	 * @return recover Progress
	 */
	public int getRecoverProgress()
	{
		return _progress;
	}
	
	
	/**
	 * set progress
	 * @param progress
	 * @param leftTime
	 */
	public void setProgress(int progress, int leftTime)
	{
		_progress = progress;
		_leftTime = leftTime;
	}
	
	/**
	 * @return left time
	 */
	public int getLeftTime()
	{
		return _leftTime;
	}
	
	/**
	 * @return recovery status
	 */
	public int getRecoverStatus()
	{
		return _recoveryStatus;
	}
	
	/**
	 * get Active Status
	 */
	public int[] getActiveStatus()
	{
		// Returns null when the three-argument constructor was used.
		return _activeStatus;
	}
	
}

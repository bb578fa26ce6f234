package webmanager.gui.mirror;

/**
 * This class display a 'Server' information.
 */
class ServerInfo
{
	/**
	 * server name
	 */
	String _name;
	
	/**
	 * server status
	 */
	int _status;

	/**
	 * cluster partition error : 0 - error off, 1 - error on, -1 - unkwown
	 */
	int _cpError;

	/**
	 * data partition error : 0 - error off, 1 - error on, -1 - unkwown
	 */
	int _diskError;

	/**
	 * public constructor 
	 * @param name
	 * @param status
	 * @param cpError
	 * @param diskError
	 */	
	public ServerInfo(String name, int status, int cpError, int diskError)
	{
		if( name == null )
		{
			throw new IllegalArgumentException("Invalid parameters! ServerName."); 
		}

		// Status 3 is the unknown state that setServerUnknown assigns.
		if( (status < 0) || (status > 3))
		{
			throw new IllegalArgumentException("Invalid parameters! Server Status."); 
		}

		if( (cpError < -1) || (cpError > 1))
		{
			throw new IllegalArgumentException("Invalid parameters! Cluster Partition Error."); 
		}

		if( (diskError < -1) || (diskError > 1))
		{
			throw new IllegalArgumentException("Invalid parameters! Data Partition Error."); 
		}

		_name = name;
		_status = status;
		_cpError = cpError;
		_diskError = diskError;
	}
	
	/**
	 * get server name
	 * @return server name
	 */
	public String getServerName()
	{
		return _name;
	}
	
	/**
	 * get server status
	 * @return server status
	 */
	public int getServerStatus()
	{
		return _status;
	}

	/**
	 * get cluster partition error
	 * @return if cp error occured
	 */
	public boolean isCpError()
	{
		// Only 1 counts as an error; unknown (-1) is reported as no error.
		return (_cpError == 1);	
	}

	/**
	 * get disk error
	 * @return if disk error occured
	 */
	public boolean isDiskError()
	{
		return (_diskError == 1);	
	}
	
	/**
	 * Bypasses the constructor's range check but stays within 0 to 3.
	 */
	public void setServerUnknown()
	{
	    _status = 3;	//unknown
	}
}

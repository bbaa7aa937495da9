/*
 * Describes one power-up of a given PowerUpType and maps that type to its Android resources: blue,
 * gray and yellow drawables, left and right arrow drawables, and a string resource for its name.
 * Each resource getter has a no-argument form that passes the instance's own type to an overload.
 * The overload takes any type, so a caller can use one instance to look up another type's
 * resources. Title, available count, points and description are plain mutable fields with no
 * checks, filled in by setters after construction. Serializable lets Java serialization carry the
 * whole object.
 */
package sk.branovan.tv.models;

import java.io.Serializable;

import sk.branovan.tv.R;

public class PowerUp implements Serializable
{
	/**
	 * The constants follow the drawable numbering used below: LIGHTS_OUT is 01, BREATHER 02, RUSH
	 * 03, LITTLE_HELPER 04 and INSTAWIN 05.
	 */
	public enum PowerUpType
	{
		LIGHTS_OUT,
		BREATHER,
		RUSH,
		LITTLE_HELPER,
		INSTAWIN
	}

	/*************************************************************************************************
									ATTRIBUTES
	 *************************************************************************************************/
	private PowerUpType powerUpType;
	/**
	 * The constructor sets none of these, so they stay null or zero until their setters run.
	 */
	private String title;
	private int availableNo;
	private int points;
	private String description;


	/*************************************************************************************************
									STATIC METHODS
	 *************************************************************************************************/
	public static PowerUp newInstance(PowerUpType type)
	{
		// Same as calling the constructor. The type may be null, and then every resource getter
		// below throws NullPointerException when its switch runs.
		return new PowerUp(type);
	}


	/*************************************************************************************************
									CONSTRUCTOR
	 *************************************************************************************************/
	public PowerUp(PowerUpType powerUpType)
	{
		this.powerUpType = powerUpType;
	}

	/*************************************************************************************************
									SELF METHODS
	 *************************************************************************************************/

	public PowerUpType getPowerUpType()
	{
		return powerUpType;
	}

	public int getBlueResourceId()
	{
		return getBlueResourceId(getPowerUpType());
	}

	/**
	 * The starting value here is 0 rather than the 01 drawable, so LIGHTS_OUT has its own case;
	 * for example RUSH yields powerup_03_blue.
	 */
	public int getBlueResourceId(PowerUpType type)
	{
		int resourceId = 0;
		switch (type)
		{
			case LIGHTS_OUT:
				resourceId = R.drawable.powerup_01_blue;
				break;
			case BREATHER:
				resourceId = R.drawable.powerup_02_blue;
				break;
			case RUSH:
				resourceId = R.drawable.powerup_03_blue;
				break;
			case LITTLE_HELPER:
				resourceId = R.drawable.powerup_04_blue;
				break;
			case INSTAWIN:
				resourceId = R.drawable.powerup_05_blue;
				break;
		}
		return resourceId;
	}


	public int getGrayResourceId()
	{
		return getGrayResourceId(getPowerUpType());
	}

	public int getGrayResourceId(PowerUpType type)
	{
		// LIGHTS_OUT has no case of its own and keeps this starting 01 drawable, while BREATHER,
		// for example, replaces it with powerup_02_gray.
		int resourceId = R.drawable.powerup_01_gray;
		switch (type)
		{
			case BREATHER:
				resourceId = R.drawable.powerup_02_gray;
				break;
			case RUSH:
				resourceId = R.drawable.powerup_03_gray;
				break;
			case LITTLE_HELPER:
				resourceId = R.drawable.powerup_04_gray;
				break;
			case INSTAWIN:
				resourceId = R.drawable.powerup_05_gray;
				break;
		}
		return resourceId;
	}


	public int getYellowResourceId()
	{
		return getYellowResourceId(getPowerUpType());
	}

	public int getYellowResourceId(PowerUpType type)
	{
		// Same pattern as the gray lookup: the default is LIGHTS_OUT's drawable, and the other
		// four types each overwrite it.
		int resourceId = R.drawable.powerup_01_yellow;
		switch (type)
		{
			case BREATHER:
				resourceId = R.drawable.powerup_02_yellow;
				break;
			case RUSH:
				resourceId = R.drawable.powerup_03_yellow;
				break;
			case LITTLE_HELPER:
				resourceId = R.drawable.powerup_04_yellow;
				break;
			case INSTAWIN:
				resourceId = R.drawable.powerup_05_yellow;
				break;
		}
		return resourceId;
	}


	public int getLeftArrowResourceId()
	{
		return getLeftArrowResourceId(getPowerUpType());
	}

	public int getLeftArrowResourceId(PowerUpType type)
	{
		// The left and right arrow lookups also default to the 01 drawable, which covers
		// LIGHTS_OUT.
		int resourceId = R.drawable.powerup_01_arrow_left;
		switch (type)
		{
			case BREATHER:
				resourceId = R.drawable.powerup_02_arrow_left;
				break;
			case RUSH:
				resourceId = R.drawable.powerup_03_arrow_left;
				break;
			case LITTLE_HELPER:
				resourceId = R.drawable.powerup_04_arrow_left;
				break;
			case INSTAWIN:
				resourceId = R.drawable.powerup_05_arrow_left;
				break;
		}
		return resourceId;
	}

	public int getRightArrowResourceId()
	{
		return getRightArrowResourceId(getPowerUpType());
	}

	public int getRightArrowResourceId(PowerUpType type)
	{
		int resourceId = R.drawable.powerup_01_arrow_right;
		switch (type)
		{
			case BREATHER:
				resourceId = R.drawable.powerup_02_arrow_right;
				break;
			case RUSH:
				resourceId = R.drawable.powerup_03_arrow_right;
				break;
			case LITTLE_HELPER:
				resourceId = R.drawable.powerup_04_arrow_right;
				break;
			case INSTAWIN:
				resourceId = R.drawable.powerup_05_arrow_right;
				break;
		}
		return resourceId;
	}


	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public int getAvailableNo()
	{
		// The result equals availableNo as last set, negative values included, because nothing
		// clamps it.
		return !(availableNo == 0) ? availableNo : 0 ;
	}

	public void setAvailableNo(int no)
	{
		this.availableNo = no;
	}

	public int getPoints()
	{
		return points;
	}

	public void setPoints(int points)
	{
		this.points = points;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public int getStringId()
	{
		return getStringId(getPowerUpType());
	}

	public int getStringId(PowerUpType type)
	{
		// Each of the five constants has a case, so empty_string is only the starting value; for
		// example BREATHER gives R.string.breather.
		int id = R.string.empty_string;
		switch (type)
		{
			case LIGHTS_OUT:
				id = R.string.lights_out;
				break;
			case BREATHER:
				id = R.string.breather;
				break;
			case RUSH:
				id = R.string.rush;
				break;
			case LITTLE_HELPER:
				id = R.string.little_helper;
				break;
			case INSTAWIN:
				id = R.string.instawin;
				break;
		}
		return id;
	}
}

package com.alritra.phonetype;

/**
 * The SIM's operator, from its MCC+MNC code.
 */
public enum PhoneEnum
{
	Unknown, ChinaMobile, ChinaUnicom, ChinaTelecom;

	public static PhoneEnum toOperator(String simOperator)
	{
		if (simOperator.equals("46000") || simOperator.equals("46002")
				|| simOperator.equals("46007"))
		{
			return ChinaMobile;
		} else if (simOperator.equals("46001") || simOperator.equals("46010"))
		{
			return ChinaUnicom;
		} else if (simOperator.equals("46003"))
		{
			return ChinaTelecom;
		}
		return Unknown;
	}
}

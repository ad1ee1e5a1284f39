/*
 * Builds a keyed record for an insert. Typed putField overloads store values under string keys in
 * one map, and typed getField overloads read them back or fall back to a default. A record can
 * hold another record or arrays, and add merges one record into another.
 */
package jp.co.ixdadex.healthcare.matSystem;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BQRecord
{
	public Map<String, Object> fields;

	public BQRecord() {
		fields = new HashMap<>();
	}
	
	/**
	 * Copies every entry of mrs into this record, and keys already present take the values from
	 * mrs. A null mrs is ignored.
	 */
	public void add(BQRecord mrs) {
		if (mrs != null) {			
			fields.putAll(mrs.getmRecord());
		}
	}
	
	/**
	 * Each getField returns the default when the key is absent or its value has another boxed
	 * type. For example, a value stored by putField(5L, key) is a Long, so getField(0.0, key)
	 * returns 0.0.
	 */
	public double getField(double defaultVal, String key) {
		Object value = fields.get(key);
		if (value instanceof Double) {
			return (Double) value;
		}
		return defaultVal;
	}
	public long getField(long defaultVal, String key) {
		Object value = fields.get(key);
		if (value instanceof Long) {
			return (Long) value;
		}
		return defaultVal;
	}
	public String getField(String defaultVal, String key) {
		Object value = fields.get(key);
		if (value instanceof String) {
			return (String) value;
		}
		return defaultVal;
	}
	public BigDecimal getField(BigDecimal defaultVal, String key) {
		Object value = fields.get(key);
		if (value instanceof BigDecimal) {
			return (BigDecimal) value;
		}
		return defaultVal;
	}
	public boolean getField(boolean defaultVal, String key) {
		Object value = fields.get(key);
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		return defaultVal;
	}
	
	/**
	 * Returns the live map, so changes made through it show up in this record.
	 */
	public Map<String, Object> getmRecord()
	{
		return fields;
	}
	
	/**
	 * Every putField ignores a null key, and a non-null key replaces any earlier value stored
	 * under it.
	 */
	public void putField(double val, String key) {
		if (key != null) {
			fields.put(key, val);
		}
	}
	/**
	 * An int argument widens to this long overload, so it is read back with getField(long, key).
	 */
	public void putField(long val, String key) {
		if (key != null) {
			fields.put(key, val);
		}
	}
	public void putField(String val, String key) {
		if (key != null) {
			fields.put(key, val);
		}
	}
	public void putField(BigDecimal val, String key) {
		if (key != null) {
			fields.put(key, val);
		}
	}
	public void putField(BQRecord val, String key) {
		if (key != null) {
			fields.put(key, val);
		}
	}
	public void putField(boolean val, String key) {
		if (key != null) {
			fields.put(key, val);
		}
	}
	public void putField(double[] val, String key) {
		if (key != null) {
			fields.put(key, val);
		}
	}
	public void putField(int[] val, String key) {
		if (key != null) {
			fields.put(key, val);
		}
	}
	public void putField(String[] val, String key) {
		if (key != null) {
			fields.put(key, val);
		}
	}
	public void putField(BigDecimal[] val, String key) {
		if (key != null) {
			fields.put(key, val);
		}
	}
	public void putField(BQRecord[] val, String key) {
		if (key != null) {
			fields.put(key, val);
		}
	}
	public void putField(boolean[] val, String key) {
		if (key != null) {
			fields.put(key, val);
		}
	}
	/**
	 * Formats val to millisecond precision in the formatter's default time zone and stores it as a
	 * String. val must be non-null.
	 */
	public void putFieldDateTime(Calendar val, String key) {
		if (key != null) {
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
			String dateTime = sf.format(val.getTime());
			putField(dateTime, key);
		}
	}
	/**
	 * Stores epoch seconds as a double with the milliseconds as the fraction, so 1500 ms gives
	 * 1.5.
	 */
	public void putFieldTimestamp(Calendar val, String key) {
		if (key != null) {
			double dtime = val.getTimeInMillis() / 1000.0;
			putField(dtime, key);
		}
	}
}

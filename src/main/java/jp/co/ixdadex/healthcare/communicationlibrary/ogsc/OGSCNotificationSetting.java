package jp.co.ixdadex.healthcare.communicationlibrary.ogsc;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQNotificationSetting;

/**
 * Information required to set notifications and priority notifications.
 */
public class OGSCNotificationSetting extends OHQNotificationSetting {

	/**
	 * Set whether to be notified when the device has new data.
	 *
	 * If this field is not set, it is handled as "disable".
	 */
	public boolean notifyEnable = false;

	/**
	 * Text to be set in the priority notification.
	 *
	 * If this field is not set, it is handled as empty text.
	 */
	public String priorityText = "";

	/**
	 * Create a setting with notification disabled.
	 */
	public OGSCNotificationSetting () {
	}

	/**
	 * Set the notification setting to enable or disable.
	 *
	 * @param appIdentifier application ID
	 * @param appName Application name
	 * @param productCategoryID Product category ID
	 * @param notifyEnable Set whether to be notified when the device has new data
	 * @param priorityText Priority notification text
	 */
	public OGSCNotificationSetting (int appIdentifier, String appName, byte productCategoryID, boolean notifyEnable, String priorityText) {
		super(appIdentifier, appName, productCategoryID);
		setNotifyEnable(notifyEnable);
		setPriorityText(priorityText);
	}

	/**
	 * Set text to be set in the priority notification.
	 * Null is stored as empty text and text longer than 16 characters is truncated.
	 *
	 * @param priorityText Priority notification text
	 */
	public void setPriorityText(String priorityText) {
		// Locks on this, as getPriorityText does, so readers never see a half-applied update.
		synchronized (this) {
			if (priorityText == null) {
				priorityText = "";
			} else if (priorityText.length() > 16) {
				// Keeps at most 16 chars, e.g. a 20-char text keeps chars 0 to 15.
				priorityText = priorityText.substring(0, 16);
			}
			this.priorityText = priorityText;
		}
	}

	/**
	 * Set a new data notification.
	 *
	 * @param enable new data notification
	 */
	public void setNotifyEnable(boolean enable) {
		// Unsynchronized, unlike the priority text setter, because it writes a single boolean.
		notifyEnable = enable;
	}

	/**
	 * Get new data notification.
	 *
	 * @return new data notification
	 */
	public Boolean getNotifyEnable() {
		// Autoboxed, so this never returns null despite the Boolean return type.
		return notifyEnable;
	}

	/**
	 * Get text to be set in priority notification.
	 * Returns an empty text if it is unset.
	 *
	 * @return The text to be set to priority notification
	 */
	public String getPriorityText() {
		synchronized (this) {
			return priorityText;
		}
	}
}

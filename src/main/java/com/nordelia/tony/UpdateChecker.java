/*
 * Posts the running version, plus a license description when one exists, to the latest-version URL
 * and parses the line-based reply. Only a well-formed reply leaves the task done; otherwise
 * getStatus returns an error text. Parsing sets the newest version, its optional date and the
 * feature notes, decides upToDate and stores the check time; buildUpdateMessage needs such a
 * successful run first.
 */
package com.nordelia.tony;

import java.util.Date;

import com.nordelia.pitch.HttpPostTask;

class UpdateChecker extends HttpPostTask {
	private String errorMessage = null;
	private String[] lines = null;
	private String newestVersionText = null;
	private CalendarDate newestVersion = null;
	private String ignoredVersion = null;
	private boolean upToDate = false;
	private boolean hasFeatureNotes = false;

	public UpdateChecker(String ignoredVersion) {
		super("Checking for Updates",
				"Checking for Updates",
				ErrorReporter.toUrl(AppInfo.getLatestVersionUrl()), null);
		String body = "Version=" + UpdateManager.currentVersion;
		String license = LicenseManager.getLicenseDescription();
		if (license != null) body += "&License=" + ErrorReporter.encodeUtf8(license);
		setBody(body);
		this.ignoredVersion = ignoredVersion;
	}

	@Override
	public void run() {
		super.run();
		if (!isDone()) {
			errorMessage = (getError() != null ? getError().toString() + "\n" : "");
			errorMessage += "Please verify your internet connection";
			return;
		}
		lines = getResponse().split("\\n");
		int n = lines.length;
		// A valid reply has at least five lines, a count of 2 modulo 3, BEGIN first and END last:
		// 5, 8 or 11 lines pass, while 6 or 7 fail.
		if (n < 5 || n%3 != 2 || !lines[0].equals("BEGIN") || !lines[n-1].equals("END")) {
			errorMessage = "response = " + getResponse();
			setDone(false);
			return;
		}
		newestVersionText = lines[n-4];
		try {
			// An unparsable date is swallowed, leaving newestVersion null, so only the text
			// comparisons decide.
			newestVersion = new CalendarDate(lines[n-3]);
		}
		catch (Exception ex) {
		}
		if (n > 5) hasFeatureNotes = true;
		// Up to date when the text equals the running or the ignored version, or when the running
		// version's date is not older.
		upToDate = newestVersionText.equals(UpdateManager.currentVersion) || newestVersionText.equals(ignoredVersion) ||
				newestVersion != null && AppInfo.getVersionDate().compareTo(newestVersion) >= 0;
		// a successful check clears a pending "remind me later"
		if (UpdateManager.frequency == 1) UpdateManager.frequency = 0;
		UpdateManager.prefs.put("lastupdatecheck", Long.toString(new Date().getTime()));
	}

	public final boolean isUpdateAvailable() {
		return isDone() && !upToDate;
	}

	@Override
	public final String getStatus() {return errorMessage;}
	
	public final String getNewestVersionText() {return newestVersionText;}

	public final String buildUpdateMessage() {
		int n = lines.length;
		StringBuilder builder = new StringBuilder("<html><center><b>Update found</b></center>");
		builder.append("<br>You are running version " + AppInfo.getVersion());
		builder.append(", released " + AppInfo.getVersionDate().formatDate());
		builder.append("<br>The newest is version " + newestVersionText);
		if (newestVersion != null) builder.append(", released " + newestVersion.formatDate());
		if (hasFeatureNotes) {
			builder.append("<br>New features include:<ul>");
			// Notes sit at indices 6, 9 and so on; for 11 lines that means 6 and 9, and each |
			// inside a note starts another list item.
			for (int i = 6; i < n; i+=3) {
				builder.append("<li>");
				builder.append(lines[i].replaceAll("\\|", "<li>"));
			}
			builder.append("</ul>");
		}
		builder.append("</html>");
		return builder.toString();
	}
}

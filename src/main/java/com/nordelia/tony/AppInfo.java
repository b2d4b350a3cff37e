package com.nordelia.tony;

import java.awt.Dimension;
import java.io.File;
import java.util.prefs.Preferences;

/*******************************************************************************
	This static class contains fixed application information.
*******************************************************************************/
public final class AppInfo
{/* class AppInfo */

	// getName
	private static String name = "Tony";

	public static String getName() { return name; }

	/**
	 * Replaces the name that getName and getAboutText report.
	 */
	public static void setName(String newName)
	{// setName
		name = newName;
	} // setName

	/**
	 * This fixed string differs from buildVersion. The about text shows buildVersion.
	 */
	public static String getVersion()
	{// getVersion
		return "1.4.0";
	} // getVersion

	private static final String buildVersion = "1.4.3";

	public static String getBuildVersion()
	{// getBuildVersion
		return buildVersion;
	} // getBuildVersion

	private final static CalendarDate version = new CalendarDate(20200107);

	// getVersionDate
	public static CalendarDate getVersionDate()
	{// getVersionDate
		return version;
	} // getVersionDate

	// getDefaultOptionsFile
	public static File getDefaultOptionsFile()
	{// getDefaultOptionsFile
		return resolveFile("DefaultOptions.tab");
	} // getDefaultOptionsFile

	/**
	 * Looks in the working directory first, then beside the class path entry. Example: class path
	 * "lib/app.jar" gives "lib/DefaultOptions.tab".
	 */
	private static File resolveFile(String fileName)
	{// resolveFile
		File file = new File(fileName);
		if (file.exists()) return file;
		file = new File(System.getProperty("java.class.path"));
		// A class path of several entries is not one existing file, so the bare name is used. A
		// bare jar name has a null parent, which also gives the bare name.
		if (file.exists()) return new File(file.getParentFile(), fileName);
		// The returned file may not exist, so callers must check.
		return new File(fileName);
	} // resolveFile

	// getLicenseFile
	public static File getLicenseFile()
	{// getLicenseFile
		return resolveFile("License.tab");
	} // getLicenseFile

	// getHelpSet
	public static String getHelpSetName() // name of Java Help file
	{// getHelpSet
		return "Help.hs";
	} // getHelpSet

	// getIconsDir
	public static String getIconsDir() // directory containing icon images
	{// getIconsDir
		return "Icons";
	} // getIconsDir

	// getResourcePath
	public static String getResourcePath() // path to property and icon files
	{// getResourcePath
		return "/com/nordelia/tony";
	} // getResourcePath

	// getUserPrefs
	public static Preferences getUserPrefs() // root of user prefs
	{// getUserPrefs
		// User and system preferences both live under the resource path.
		return Preferences.userRoot().node(getResourcePath());
	} // getUserPrefs

	// getSystemPrefs
	public static Preferences getSystemPrefs() // root of system prefs
	{// getSystemPrefs
		return Preferences.systemRoot().node(getResourcePath());
	} // getSystemPrefs

	// getSplashImageName
	public static String getSplashImageName() // for splash screen
	{// getSplashImageName
		return "SplashScreen.GIF";
	} // getSplashImageName

	// getWebsite
	public static String getWebsite()
	{// getWebsite
		return "http://maker.example";
	} // getWebsite

	// getPurchaseUrl
	public static String getPurchaseUrl()
	{// getPurchaseUrl
		// Every service URL is built from getWebsite, so changing it moves them all.
		return getWebsite() + "/service/PurchaseRedirect.php";
	} // getPurchaseUrl

	public static String getErrorReportUrl()
	{// getErrorReportUrl
		return getWebsite() + "/service/ReportError.php";
	} // getErrorReportUrl

	public static String getLatestVersionUrl()
	{
		// macOS uses its own latest-version endpoint.
		if (ErrorReporter.isMac()) return getWebsite() + "/service/LatestVersionOSX.php";
		return getWebsite() + "/service/LatestVersion.php";
	}

	public static String getWinUpdateUrl()
	{
		return getWebsite() + "/TFYUpdate.shtml?type=win";
	}

	public static String getMacUpdateUrl()
	{
		return getWebsite() + "/TFYUpdate.shtml?type=mac";
	}

	public static String getLinuxUpdateUrl()
	{
		return getWebsite() + "/TFYUpdate.shtml?type=linux";
	}

	/**
	 * Resolved against the working directory, not through resolveFile.
	 */
	private static final File errorTraceFile = new File("ErrorTrace.txt");

	// getErrorTraceFile
	public static File getErrorTraceFile()
	{// getErrorTraceFile
		return errorTraceFile;
	} // getErrorTraceFile

	// getRequiredJavaVersion
	public static int getRequiredJavaVersion() {
		if (ErrorReporter.isMac()) return 5;
		return 6;
	} // getRequiredJavaVersion

	// getAboutText
	public static String getAboutText()
	{// getAboutText
		StringBuilder sb = new StringBuilder();
		sb.append("Application name: ");
		sb.append(getName());
		sb.append("\nProgram Version: ");
		sb.append(buildVersion);
		String name = LicenseManager.getLicenseDescription();
		// The licence line appears only when a description exists.
		if (name != null) {
			sb.append("\nLicensed to: ");
			sb.append(name);
		}
		sb.append("\nAuthor: ");
		sb.append("Alex Sample");
		sb.append("\nEmail: ");
		sb.append("support@maker.example");
		sb.append("\n\n");
		sb.append("Copyright \u00a9 2008-2020 Alex Sample");
		sb.append("\n");
		return sb.toString();
	} // getAboutText

	/**
	 * The same mutable Dimension is returned to every caller, so changing it changes the default
	 * for all.
	 */
	private static Dimension defaultSize = new Dimension(800,600);
/**
	Accessor for DefaultSize
	@return the defaultSize
	@see #defaultSize
*/
	public static Dimension getDefaultSize() { return defaultSize; }
} /* class AppInfo */

package vitamin;

import java.io.File;

public class VStringUtils {
	
	// <working directory>/data/<name>, as a sketch's data folder
	public static String dataPath(String name) {
		return new File(new File(System.getProperty("user.dir"), "data"), name).getPath();
	}
}

/*
 * A named object without geometry, which Scene keeps in _objList beside meshes.
 */
package vitamin.scenesimple;

public class Helper {
	
	String _name;
	
	public Helper(String name) {
		_name = name;
	}
}

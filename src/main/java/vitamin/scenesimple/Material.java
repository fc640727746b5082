/*
 * Named material base, where _type records which subclass, STANDARD or MULTI, created it.
 */
package vitamin.scenesimple;

public class Material {
	
	public enum eMaterialType { STANDARD, MULTI }
	
	String _name;
	eMaterialType _type;
	
	Material(String name, eMaterialType type) {
		_name = name;
		_type = type;
	}
}

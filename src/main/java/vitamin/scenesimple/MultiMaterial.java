/*
 * Groups materials by name, keeping the names in the order given. Scene.process() fills _matList
 * with the matching StandardMaterials in that same order.
 */
package vitamin.scenesimple;

import java.util.Arrays;
import java.util.Vector;

public class MultiMaterial extends Material {
	
	int _numSubMaterials;
	Vector<String> _nameList;
	Vector<StandardMaterial> _matList;  // linked by Scene.process()
	
	public MultiMaterial(String name, String... subNames) {
		super(name, eMaterialType.MULTI);
		_nameList = new Vector<String>(Arrays.asList(subNames));
		_numSubMaterials = subNames.length;
		_matList = new Vector<StandardMaterial>();
	}
}

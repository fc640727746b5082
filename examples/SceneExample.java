import vitamin.StubGL;
import vitamin.math.Vector3;
import vitamin.math.Vector4;
import vitamin.scenesimple.*;

/**
 * What a sketch does with a Scene, on the stand-in GL of stubs/ in place of the sketch's GL.
 * Arguments: image file names in ./data/, one standard material each.
 */
public class SceneExample {
	
	public static void main(String[] args) {
		StubGL stub = new StubGL();
		Scene scene = new Scene(stub._gl);
		
		for (String name : args)
			scene.addMaterial(new StandardMaterial(name, name));
		scene.addMaterial(new MultiMaterial("all", args));
		
		scene.generateBox(new Vector3(0,0,0), 1);
		scene.generateSphere("sphere", new Vector3(3,0,0), 1, 16);
		scene.generateCylinder("cylinder", new Vector3(-3,0,0), 1, 2, 16);
		scene.addCamera(new Camera("camera", new Vector3(0,0,10), new Vector3(0,0,0)));
		scene.addLight(new Light("light", new Vector4(5,5,5,1)));
		scene.addHelper(new Helper("helper"));
		
		scene.process();
		scene.render();
		scene.debug();
		
		int vertices = 0;
		for (int[] u : stub._uploads)
			System.out.println("(SceneExample)  texture uploaded: " + u[0] + "x" + u[1]);
		for (int[] d : stub._draws)
			vertices += d[0];
		System.out.println("(SceneExample)  textures uploaded: " + stub._uploads.size() + "  draw calls: " +
				stub._draws.size() + "  triangles drawn: " + vertices / 3);
	}
}

/*
 * Exercises Scene against StubGL, which records each texture upload's width and height and each
 * draw's vertex count and bound texture. Each test builds meshes, materials, cameras and lights,
 * runs process() and often render(), then inspects fields, printed output or the recorded calls.
 * sketchScene writes real PNG files into a temporary sketch folder, so texture loading goes
 * through a PApplet's data folder.
 */
package vitamin.scenesimple;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.media.opengl.GL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import processing.core.PApplet;
import vitamin.StubGL;
import vitamin.VTexture;
import vitamin.math.Matrix;
import vitamin.math.Vector3;
import vitamin.math.Vector4;

public class SceneTest {
	
	@Rule
	public TemporaryFolder _tmp = new TemporaryFolder();
	
	/**
	 * JUnit makes a new instance per test, so every test starts with an empty scene and empty
	 * upload and draw records.
	 */
	StubGL _stub = new StubGL();
	Scene _scene = new Scene(_stub._gl);
	
	// runs r and returns what it printed to System.out and System.err
	static String printed(Runnable r) {
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Both streams go to one buffer, so a test can find a message whichever stream printed it.
		System.setOut(new PrintStream(buf, true));
		System.setErr(new PrintStream(buf, true));
		try {
			r.run();
		} finally {
			// Restored in finally, so a failing assertion inside r doesn't leave later tests
			// writing into the buffer.
			System.setOut(out);
			System.setErr(err);
		}
		return buf.toString();
	}
	
	// a Scene of a sketch whose data folder holds black images of the given name, width, height
	Scene sketchScene(Object... images) throws Exception {
		File data = _tmp.newFolder("data");
		// images is read in triples, so "a.png", 2, 1 writes a 2x1 PNG named a.png.
		for (int i=0; i<images.length; i+=3)
			ImageIO.write(new BufferedImage((Integer) images[i+1], (Integer) images[i+2], BufferedImage.TYPE_INT_RGB),
					"png", new File(data, (String) images[i]));
		PApplet p = new PApplet();
		// Scene then looks for the data folder under this root instead of under the working
		// directory.
		p.sketchPath = _tmp.getRoot().getPath();
		return new Scene(p, _stub._gl);
	}
	
	static Matrix translation(float x, float y, float z) {
		Matrix m = new Matrix();
		m._m[3] = x;
		m._m[7] = y;
		m._m[11] = z;
		return m;
	}
	
	@Test
	public void fillKeepsListsNullUntilFirstAdd() {
		assertNull(_scene._objList);
		Mesh m = new Mesh();
		Helper h = new Helper("h");
		_scene.addMesh(m);
		_scene.addHelper(h);
		_scene.addMaterial(new StandardMaterial("m"));
		_scene.addCamera(new Camera("c", new Vector3(0,0,0), new Vector3(0,0,1)));
		_scene.addLight(new Light("l", new Vector4(0,0,0,1)));
		_scene.addTexture(new VTexture(_stub._gl));
		// Only meshes and helpers enter _objList, in the order they were added.
		assertArrayEquals(new Object[] { m, h }, _scene._objList.toArray());
		for (List<?> l : Arrays.asList(_scene._meshes, _scene._helpers, _scene._materials, _scene._cameras,
				_scene._lights, _scene._textures))
			assertEquals(1, l.size());
	}
	
	@Test
	public void boxHasEightCornersAndTwelveTrianglesWithUnitNormals() {
		// Half sizes per axis: every corner is checked to sit at 1, 2 and 3 in absolute value on
		// x, y and z.
		_scene.generateBox(new Vector3(5,5,5), 1, 2, 3);
		Mesh box = _scene.getMesh(0);
		assertEquals(12, box._triangleList.size());
		assertEquals(8, box._vertexList.size());
		for (Vertex v : box._vertexList) {
			assertEquals(1, Math.abs(v._position.x), 0);
			assertEquals(2, Math.abs(v._position.y), 0);
			assertEquals(3, Math.abs(v._position.z), 0);
			assertEquals(1, v._normal.length(), 1e-5);
		}
		// The single size applies to all three axes as a half size, which the first corner's z of
		// -4 shows.
		_scene.generateBox(new Vector3(0,0,0), 4);
		assertEquals(-4, _scene.getMesh(1)._vertexList.get(0)._position.z, 0);
	}
	
	@Test
	public void sphereVerticesLieAtRadius() {
		Vector3 pos = new Vector3(1,2,3);
		_scene.generateSphere("ball", pos, 2, 8);
		Mesh s = _scene.getMeshByName("ball");
		// Detail 8 gives (8+1)^2 = 81 vertices, counting the pole and seam vertices.
		assertEquals(81, s._vertexList.size());
		for (Vertex v : s._vertexList)
			assertEquals(2, v._position.sub(pos).length(), 1e-5);
	}
	
	@Test
	public void cylinderVerticesLieAtRadiusFromAxisWithinLength() {
		Vector3 pos = new Vector3(1,2,3);
		_scene.generateCylinder("tube", pos, 2, 4, 8);
		Mesh c = _scene.getMeshByName("tube");
		// Detail 8 gives 16 side triangles plus 8 in each cap fan, so 16 + 8 + 8 = 32.
		assertEquals(32, c._triangleList.size());
		for (Vertex v : c._vertexList) {
			// Cap centres lie on the axis at distance 0 and all other vertices on the radius.
			// Length 4 about y 2 puts every y at 0 or 4.
			float r = new Vector3(v._position.x - 1, 0, v._position.z - 3).length();
			assertTrue(Math.abs(r - 2) < 1e-5 || r < 1e-5);
			assertEquals(2, Math.abs(v._position.y - 2), 1e-5);
		}
	}
	
	@Test
	public void processLoadsEachTextureOnceFromTheDataFolder() throws Exception {
		Scene scene = sketchScene("a.png", 2, 1, "b.png", 3, 3);
		StandardMaterial m1 = new StandardMaterial("m1", "a.png"), m2 = new StandardMaterial("m2", "a.png");
		scene.addMaterial(m1);
		scene.addMaterial(m2);
		scene.addMaterial(new StandardMaterial("m3", "b.png"));
		scene.generateBox(new Vector3(0,0,0), 1);
		// m1 and m2 both name a.png, so the second request is reported and gets the texture
		// already loaded.
		assertTrue(printed(scene::process).contains("Texture: a.png has already been loaded!"));
		
		// Two distinct files make two textures and two uploads, in the order their materials were
		// added.
		assertEquals(2, scene._textures.size());
		assertSame(m1._texList.get(0), m2._texList.get(0));
		assertArrayEquals(new int[] { 2, 1 }, _stub._uploads.get(0));
		assertArrayEquals(new int[] { 3, 3 }, _stub._uploads.get(1));
		
		// no PApplet: <working directory>/data; a missing file is reported and process() goes on
		_scene.addMaterial(new StandardMaterial("m", "none.png"));
		_scene.generateBox(new Vector3(0,0,0), 1);
		// Resolved against the working directory, the same base VStringUtils.dataPath uses.
		String path = new File("data", "none.png").getAbsolutePath();
		assertTrue(printed(_scene::process).contains("(VTexture)  Could not read the image: " + path));
		assertEquals(1, _scene.getMesh(0)._chunks.size());
	}
	
	@Test
	public void processLinksSubMaterialsInOrder() {
		StandardMaterial a = new StandardMaterial("a"), b = new StandardMaterial("b");
		// The names list b before a, the reverse of the order the materials are added, so the
		// result shows _matList follows the names.
		_scene.addMaterial(new MultiMaterial("multi", "b", "a"));
		_scene.addMaterial(a);
		_scene.addMaterial(b);
		_scene.addMesh(new Mesh());
		printed(_scene::process);
		assertArrayEquals(new Object[] { b, a }, ((MultiMaterial) _scene.getMaterial(0))._matList.toArray());
	}
	
	@Test
	public void processGivesMaterialsTangentsAndChunks() {
		StandardMaterial mat = new StandardMaterial("mat");
		_scene.addMaterial(mat);
		Mesh quad = new Mesh();
		quad._matName = "mat";
		quad.addVertex(0,0,0);
		quad.addVertex(0,1,0);
		quad.addVertex(1,0,0);
		// Triangle 0,2,1 has edges (1,0,0) and (0,1,0), so its normal is (0,0,1). u grows along x,
		// so the tangent is (1,0,0).
		quad._vertexList.get(2).setTexCoord(1,0);
		quad._vertexList.get(1).setTexCoord(0,1);
		quad.addTriangle(0,2,1);
		_scene.addMesh(quad);
		_scene.generateSphere("big", new Vector3(0,0,0), 1, 23);  // 1058 triangles
		printed(_scene::process);
		
		assertSame(mat, quad._mat);
		assertEquals(1, quad._vertexList.get(0)._normal.z, 1e-6);
		assertEquals(1, quad._vertexList.get(0)._tangent.x, 1e-6);
		Mesh big = _scene.getMeshByName("big");
		// 2*23*23 = 1058 triangles split at 1024, leaving 34 for the second chunk.
		assertEquals(2, big._chunks.size());
		assertArrayEquals(new int[] { 1024, 34 }, new int[] { big._chunks.get(0)[1], big._chunks.get(1)[1] });
	}
	
	@Test
	public void processMovesChildrenThroughTheirOwnThenTheParentMatrix() {
		Mesh grand = new Mesh(), parent = new Mesh(), child = new Mesh();
		grand._name = "grand";
		grand._localMatrix = translation(0,0,5);
		parent._name = "parent";
		parent._parentName = "grand";
		parent._localMatrix = translation(10,0,0);
		child._parentName = "parent";
		child._localMatrix._m = new float[] { 0,-1,0,0, 1,0,0,0, 0,0,1,0, 0,0,0,1 };  // 90 degrees about z
		child.addVertex(1,0,0);
		_scene.addMesh(grand);
		_scene.addMesh(parent);
		_scene.addMesh(child);
		printed(_scene::process);
		
		assertSame(child, parent._children.get(0));
		// The child's (1,0,0) is rotated to (0,1,0), moved by the parent's (10,0,0) and then by
		// the grandparent's (0,0,5), giving (10,1,5).
		Vector3 p = child._vertexList.get(0)._position;
		assertArrayEquals(new float[] { 10, 1, 5 }, new float[] { p.x, p.y, p.z }, 1e-6f);
	}
	
	@Test
	public void processTransformsCamerasAndLightsKeepingLightW() {
		_scene.addMesh(new Mesh());
		Camera cam = new Camera("cam", new Vector3(1,0,0), new Vector3(0,0,0));
		// Position (1,0,0) plus (0,5,0) gives (1,5,0), and target (0,0,0) plus (0,0,7) gives
		// (0,0,7).
		cam._localMatrix = translation(0,5,0);
		cam._targetLocalMatrix = translation(0,0,7);
		// Although w is 0, the translation (1,1,1) still moves (1,2,3) to (2,3,4), and w stays 0.
		Light light = new Light("sun", new Vector4(1,2,3,0));
		light._localMatrix = translation(1,1,1);
		_scene.addCamera(cam);
		_scene.addLight(light);
		printed(_scene::process);
		
		assertEquals(5, cam._position.y, 0);
		assertEquals(1, cam._position.x, 0);
		assertEquals(7, cam._target.z, 0);
		assertArrayEquals(new float[] { 2, 3, 4, 0 },
				new float[] { light._position.x, light._position.y, light._position.z, light._position.w }, 0);
	}
	
	@Test
	public void renderDrawsEveryTriangleAndBindsTheMaterialTexture() throws Exception {
		// Rendering a scene with nothing added must return without failing.
		_scene.render();
		Scene scene = sketchScene("t.png", 4, 4);
		scene.addMaterial(new StandardMaterial("tex", "t.png"));
		scene.generateBox(new Vector3(0,0,0), 1);
		scene.generateSphere("big", new Vector3(0,0,0), 1, 23);
		// Mesh 1 is the sphere, the only mesh given the textured material.
		scene.getMesh(1)._matName = "tex";
		printed(scene::process);
		// The upload left texture 1 bound, so this resets the recorded binding and the untextured
		// box then draws with 0.
		_stub._gl.glBindTexture(GL.GL_TEXTURE_2D, 0);
		scene.render();
		
		// One draw for the 12-triangle box and two for the sphere's 1058 triangles in two chunks.
		assertEquals(3, _stub._draws.size());
		assertEquals(3 * (12 + 1058), _stub._draws.get(0)[0] + _stub._draws.get(1)[0] + _stub._draws.get(2)[0]);
		// The box draws with texture 0 and both sphere chunks with id 1, the first id StubGL hands
		// out.
		assertArrayEquals(new int[] { 0, 1, 1 },
				new int[] { _stub._draws.get(0)[1], _stub._draws.get(1)[1], _stub._draws.get(2)[1] });
	}
	
	@Test
	public void lookUpsFindByNameAndIndex() {
		_scene.addMaterial(new StandardMaterial("a"));
		_scene.addMaterial(new StandardMaterial("b"));
		_scene.generateSphere("ball", new Vector3(0,0,0), 1, 4);
		_scene.addCamera(new Camera("cam", new Vector3(0,0,0), new Vector3(0,0,1)));
		_scene.addLight(new Light("sun", new Vector4(0,0,0,1)));
		
		// Indices follow insertion order, and an unknown name gives -1.
		assertEquals(1, _scene.getMatIdxByName("b"));
		assertEquals(-1, _scene.getMatIdxByName("none"));
		assertSame(_scene.getMaterial(1), _scene.getMatByName("b"));
		assertSame(_scene.getCamera(0), _scene.getCameraByName("cam"));
		assertSame(_scene.getLight(0), _scene.getLightByName("sun"));
		assertSame(_scene.getMesh(0), _scene.getMeshByName("ball"));
		// An index past the end prints an error and returns null instead of throwing.
		assertTrue(printed(() -> assertNull(_scene.getMesh(1))).contains("(Scene)  Error! Mesh index is out of bounds."));
	}
	
	@Test
	public void debugListsCountsThenEachMesh() {
		_scene.generateBox(new Vector3(0,0,0), 1);
		_scene.generateSphere("ball", new Vector3(0,0,0), 1, 4);
		printed(_scene::process);
		String log = printed(_scene::debug);
		assertTrue(log.contains("(Scene)  num of meshes: 2"));
		assertTrue(log.contains("(Mesh)  name: ball"));
		// A detail-4 sphere has (4+1)^2 = 25 vertices and 2*4*4 = 32 triangles, which fit in one
		// chunk.
		assertTrue(log.contains("(Mesh)  vertices: 25  triangles: 32  chunks: 1"));
	}
}

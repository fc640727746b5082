package vitamin.scenesimple;

import java.util.ArrayList;
import java.util.Vector;

import javax.media.opengl.GL;

import processing.core.PApplet;

import vitamin.VStringUtils;
import vitamin.VTexture;
import vitamin.math.Matrix;
import vitamin.math.Vector3;

/**
 * Meshes and helpers share _objList in insertion order; cameras, lights, materials and textures
 * have their own lists only. Every list stays null until its first add (materials: or process()).
 */
public class Scene {
	
	
	// meshes and helpers together
	Vector<Object> _objList;
	ArrayList<Material> _materials;
	Vector<Mesh> _meshes;
	Vector<Helper> _helpers;
	Vector<Camera> _cameras;
	Vector<Light> _lights;
	Vector<VTexture> _textures;

	GL _gl;  // the gl context
	
	// not always present
	PApplet _papplet;
	
	
	/**
	 * Without a PApplet, process() resolves texture paths through VStringUtils.dataPath instead of
	 * the sketch's data folder.
	 */
	public Scene(GL gl) {
		_papplet = null;
		_gl = gl;
		_materials = null;
		_meshes = null;
		_helpers = null;
		_cameras = null;
		_lights = null;
		_textures = null;
		_objList = null;
		
	}
	
	public Scene(PApplet p,GL gl) {
		_papplet = p;
		_gl = gl;
		_materials = null;
		_meshes = null;
		_helpers = null;
		_cameras = null;
		_lights = null;
		_textures = null;
		_objList = null;
		
	}
	
	public void addMaterial(Material m) {
		assert(m!=null);
		if (_materials == null)
			_materials = new ArrayList<Material>();
		_materials.add(m);
	}
	
	public void addMesh(Mesh m) {
		assert(m!=null);
		if (_meshes == null) 
			_meshes = new Vector<Mesh>();
		_meshes.add(m);
		
		if (_objList == null)
			_objList = new Vector<Object>();
		_objList.add(m);
	}
	
	public void addHelper(Helper h) {
		assert(h!=null);
		if (_helpers == null) 
			_helpers = new Vector<Helper>();
		_helpers.add(h);
		
		if (_objList == null)
			_objList = new Vector<Object>();
		_objList.add(h);
		
	}
	
	public void addCamera(Camera c) {
		assert(c!=null);
		if (_cameras == null) 
			_cameras = new Vector<Camera>();
		_cameras.add(c);
	}
	
	public void addLight(Light l) {
		assert(l!=null);
		if (_lights == null) 
			_lights = new Vector<Light>();
		_lights.add(l);
	}
	
	public void addTexture(VTexture t) {
		assert(t!=null);
		if (_textures == null) 
			_textures = new Vector<VTexture>();
		_textures.add(t);
	}
	
	// this just generates a cube mesh
	public void generateBox(Vector3 pos, float size) {
		generateBox(pos,size,size,size);
	}
	
	public void generateBox(Vector3 pos, float w, float h, float d) {
		// the extents come from w/h/d; pos is not applied here
		Mesh mesh = new Mesh();
		
		// The box spans -w..w on each axis, so the edge length is twice the argument: size 1 gives
		// a cube of edge 2.
		Vector3 pmin = new Vector3(-w,-h,-d);
		Vector3 pmax = new Vector3(w,h,d);
				    		
		// Front Side  (num 0)
		mesh.addVertex(pmin.x,pmin.y,pmin.z);  //a0
	    mesh.addVertex(pmin.x,pmax.y,pmin.z);  //b1
	    mesh.addVertex(pmin.x,pmax.y,pmax.z);  //c2
	    mesh.addVertex(pmin.x,pmin.y,pmax.z);  //d3

	    // Back Side (num 1)
	    mesh.addVertex(pmax.x,pmin.y,pmin.z);  //e4
	    mesh.addVertex(pmax.x,pmax.y,pmin.z);   //f5
	    mesh.addVertex(pmax.x,pmax.y,pmax.z);   //g6
	    mesh.addVertex(pmax.x,pmin.y,pmax.z);    //h7

	    // Front
	    mesh.addTriangle(0,1,2);  // a,b,c
	    mesh.addTriangle(0,2,3);  // a,c,d

	    // Back
	    mesh.addTriangle(4,5,7); // e,f,h
	    mesh.addTriangle(7,5,6);  // h,f,g

	    // Bottom
	    mesh.addTriangle(0,4,7);  // a,e,h
	    mesh.addTriangle(0,7,3);  // a,h,d

	    // Top
	    mesh.addTriangle(1,2,6);  // b,c,g
	    mesh.addTriangle(1,6,5);  // b,g,f

	    // Left
	    mesh.addTriangle(0,1,5);  // a,b,f
	    mesh.addTriangle(0,5,4);  // a,f,e

	    // Right
	    mesh.addTriangle(3,7,6);  // d,h,g
	    mesh.addTriangle(3,6,2);  // d,g,c
	    
	    mesh.computeNormals();
	    addMesh(mesh);
	    
		
	}
	
	// add a sphere mesh
	public void generateSphere(String name,Vector3 pos, float radius, int detail) {
		MeshSphere s = new MeshSphere(name,pos,radius,detail);
		addMesh(s);
	}
	
	public void generateCylinder(String name,Vector3 pos, float radius, float len, int detail) {
		MeshCylinder c = new MeshCylinder(name,pos,radius,len,detail);
		addMesh(c);
	}
	
	// processes textures, materials, meshes, cameras and lights
	public void process() {
		
		// exit if it's not been loaded yet
		if (_meshes == null) {
			System.err.println("(Scene)  There are no meshes in the scene. abort!");
			return;
		}
		
		// materials
		// load the textures of the standard materials, then
		// map the sub material names of multi-materials to the regular materials
		if (_materials == null)
			_materials = new ArrayList<Material>();
		System.out.println("(Scene)  Num Of Materials:: " + _materials.size());
		System.out.println("(Scene)  Process Materials");
		
		// process all the materials
		for (int i=0; i < _materials.size(); i++) {
			Material mat = _materials.get(i);
			
			// standard
			if (mat._type == Material.eMaterialType.STANDARD) {
				StandardMaterial std = (StandardMaterial) mat;

				// just load the textures appropriately
				int numTextures = std._texNames.size();
				for(int ti=0;ti<numTextures;ti++) {
					// check the texture pool
					String texName = std._texNames.get(ti);
					
		 			VTexture tex = getTextureByName(texName);
		 			if(tex != null) {
		 				System.out.println("(Scene)  Idx: '" + i + "' Material: '" + mat._name + "'" +
		 						" -- Texture: " + texName + " has already been loaded!");
		 				std._texList.add(tex);
		 			}
		 			else {
		 				System.err.println("(Scene)  Idx: '" + i + "' Material: '" + mat._name + "'" +
		 						" -- Texture: " + texName + " has not been found in the pool. Add it!!! ");
		 				tex = new VTexture(_gl);
		 				tex._name = texName;
		 				if(_papplet!=null) {
		 					tex.loadImageFromFile(_papplet.dataPath(texName),true);
		 				}
		 				else {
		 					tex.loadImageFromFile(VStringUtils.dataPath(texName),true);
		 				}
		 				
		 				std._texList.add(tex);
		 				addTexture(tex);
		 			}
				}
			}
			
			else {
				System.out.println("(Scene)  Idx: '" + i + "' Material: '" + mat._name + "'" +
						" must be a multi-material.");
			}
			
			System.out.println("------------------");
			
		}//------------------ end small materials
	
		
		// associate small material with their
		// multi-material name
		System.out.println("(Scene)  Process Multi Materials");
		// Runs only after every material has been added and walked once, because sub-materials are
		// looked up by name across the whole list. A sub-name that matches nothing adds null; one
		// that names a multi-material fails the StandardMaterial cast.
		for (int i=0; i < _materials.size(); i++) {
			Material mat = _materials.get(i);
			System.out.println("(Scene)  Material Name: " + mat._name);
			
			if (mat._type == Material.eMaterialType.MULTI) {
				System.out.println("(Scene)  '" + mat._name + "' is a multimaterial: ");
				MultiMaterial mmat = (MultiMaterial) mat;
				for(int mi=0; mi<mmat._numSubMaterials; mi++) {
					System.out.println("  (Scene)  # " + mmat._nameList.get(mi));
					mmat._matList.add((StandardMaterial) getMatByName(mmat._nameList.get(mi)));
				}
			}
		}
		
		
		// here the texture pool is complete
		if (_textures != null)
			System.out.println("Size of Texture Pool: " + _textures.size());
		
		
		////////////////////////////////////////
		// Process the mesh here
		////////////////////////////////////////
		System.out.println("Process meshes");
		for(int i=0;i<_meshes.size();i++) {
			Mesh m = _meshes.get(i);
			
			// Get Material
			if(m._mat == null) {
				m._mat = getMatByName(m._matName);
			}
		}
		
		// Normals, TBN and chunks are computed here, before the vertices are moved into world
		// space below.
		for(int i=0;i<_meshes.size();i++) {
			Mesh m = _meshes.get(i);
			
			m.computeNormals();
			
			// compute the bi & TBN matrices
			m.ComputeTBNMatrix();
	
			// partition into chunks
			m.processChunks();
		}
		
		// Build Mesh Hierachy
		for(int i=0;i<_meshes.size();i++) {
			Mesh m = _meshes.get(i);
			if(m._parentName == null)
				m._parent = null;
			else {
				// An unknown parent name leaves _parent null, so the mesh is treated as a root.
				m._parent = getMeshByName(m._parentName);
                // add to parent m's child list
				if(m._parent != null)
					m._parent._children.add(m);
			}
		}
		
		
		// set up the proper local matrices
		for(int i=0;i<_meshes.size();i++) {
			Mesh m = _meshes.get(i);
			Mesh mp = m._parent;
		
			// current mesh
			Matrix matLocal = m._localMatrix.copy();
			
			// mul with the local matrices of all ancestors; an earlier one holds its own
			while(mp != null) {
				matLocal = matLocal.mul2(mp._localMatrix);
				mp = _meshes.indexOf(mp) < i ? null : mp._parent;
			}
			
			// assign general local
			m._localMatrix = matLocal.copy();
			
			// puts all mesh verts into world space
			for(int vi=0; vi< m._vertexList.size(); vi++) {
				// Positions and normals are overwritten in place, so running process() a second
				// time transforms them again.
				Vertex v = m._vertexList.get(vi);
				v._position = m._localMatrix.transform(v._position);
				v._normal = m._localMatrix.transformNormal(v._normal);
			}
		}

		
		
		///////////////////////////////////////////
		// Camera
		// Just transform the position and target here.
		if (_cameras != null) {
			for(int i=0;i<_cameras.size();i++) {
				Camera cam = _cameras.get(i);

				// Position and target use separate matrices, so each can belong to a different
				// node.
				cam._position = cam._localMatrix.transform(cam._position);
				cam._target = cam._targetLocalMatrix.transform(cam._target);
			}
		}
		
	
		/////////////////////////////////////////////
		// Lights
		/////////////////////////////////////////////
		// Just set the transform here...
		if (_lights != null) {
			for(int i=0;i<_lights.size();i++) {
				Light lit = _lights.get(i);
				// Only xyz is transformed; the w component is put back unchanged.
				Vector3 pos = lit._position.xyz();
				pos = lit._localMatrix.transform(pos);
				lit._position.set(pos,lit._position.w);
			}
		}
		
		return;
	}
	
	
	// renders the chunks of all meshes
	public void render() {	
		// Meshes are drawn in the order they were added.
		if (_meshes == null)
			return;
		for(int i=0;i<_meshes.size();i++) {
			Mesh m = _meshes.get(i);

			m.renderChunks(_gl);
		}
	}
	
	public Camera getCamera(int i) {
		if (_cameras == null)
			return null;
		
		return _cameras.get(i);
	}
	
	public Camera getCameraByName(String name) {
		if (_cameras == null)
			return null;
		for (int i=0; i<_cameras.size(); i++) {
			Camera cam = _cameras.get(i);
			if (cam._name.equals(name))
				return cam;
			
		}
		
		return null;
	}
	
	public Light getLight(int i) {
		if (_lights == null)
			return null;
		
		return _lights.get(i);
	}
	
	public Light getLightByName(String name) {
		if (_lights == null)
			return null;
		for (int i=0; i<_lights.size(); i++) {
			Light lit = _lights.get(i);
			if (lit._name.equals(name))
				return lit;
			
		}
		
		return null;
	}
	
	public Mesh getMesh(int i) {
		if (_meshes == null)
			return null;
		
		// A negative index is not caught here and throws from Vector.get.
		if (i >= _meshes.size()) {
			System.err.println("(Scene)  Error! Mesh index is out of bounds.");
			return null;
		}
		return _meshes.get(i);
	}
	
	public Mesh getMeshByName(String name) {
		if (_meshes == null)
			return null;
		for (int i=0; i<_meshes.size(); i++) {
			Mesh m = _meshes.get(i);
			if (m._name.equals(name))
				return m;
			
		}
		
		return null;
	}
	
	
	public Material getMaterial(int i) {
		if (_materials == null)
			return null;
		
		if (i >= _materials.size()) {
			System.err.println("(Scene)  Error! Material index is out of bounds.");
			return null;
		}
		return _materials.get(i);
	}
	
	public Material getMatByName(String name) {
		if (_materials == null)
			return null;
		for(int mi=0; mi<_materials.size();mi++) {
			Material mat = _materials.get(mi);
			// Calling it on the given name makes a null name throw; materials with a null _name
			// never match.
			if(name.equals(mat._name)) {
				return mat;
			}
		}
		return null;
	}
	
	public int getMatIdxByName(String name) {
		if (_materials == null)
			return -1;
		for(int mi=0; mi<_materials.size();mi++) {
			Material mat = _materials.get(mi);
			if(name.equals(mat._name)) {
				return mi;
			}
		}
		// -1 means no material has that name.
		return -1;
	}
	
	
	public VTexture getTextureByName(String name) {
		if (_textures == null)
			return null;
		
		if(_textures.size()==0) {
			return null;
		}
		
		for(int ti=0; ti<_textures.size();ti++) {
			VTexture tex = _textures.get(ti);
			// Null entries and unnamed textures are skipped; the first name match wins.
			if(tex!=null && tex._name!=null) {
				if(name.equals(tex._name)) {
					return tex;
				}
			}
		}
		
		return null;
	}
	
	
	// will print the mesh data to listing
	public void debug() {
		if (_meshes == null) {
			System.err.println("(Scene)  There are no meshes in this scene for debug information. Abort!");
			return;
		}
		
		System.out.println("(Scene)  ----------------------------");
		System.out.println("(Scene)  num of meshes: " + _meshes.size());
		if (_helpers != null)
			System.out.println("(Scene)  num of helpers: " + _helpers.size());
		if (_cameras != null)
			System.out.println("(Scene)  num of cameras: " + _cameras.size());
		if (_lights != null)
			System.out.println("(Scene)  num of lights: " + _lights.size());
		if (_materials != null)
			System.out.println("(Scene)  num of materials: " + _materials.size());
		if (_textures != null)
			System.out.println("(Scene)  num of textures: " + _textures.size());
		
		for(int i=0;i<_meshes.size();i++) {
			Mesh m = _meshes.get(i);
			m.debug();	
		}
	}
	
	
}//end class

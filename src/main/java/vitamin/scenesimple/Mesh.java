/*
 * Holds vertices and index triples and derives per-vertex normals and then tangents from them. It
 * splits the triangle list into ranges of at most 1024 and draws each range through client-side
 * arrays, binding the first texture of a StandardMaterial when one is set. computeNormals must run
 * before ComputeTBNMatrix, which reads each vertex's normal, and processChunks must run before
 * renderChunks, which draws only the stored ranges.
 */
package vitamin.scenesimple;

import java.nio.FloatBuffer;
import java.util.Vector;

import javax.media.opengl.GL;
import javax.media.opengl.GL2ES1;
import javax.media.opengl.fixedfunc.GLPointerFunc;

import com.jogamp.common.nio.Buffers;

import vitamin.VTexture;
import vitamin.math.Matrix;
import vitamin.math.Vector3;

public class Mesh {
	
	static final int MAX_CHUNK_TRIANGLES = 1024;
	
	String _name = "";
	String _matName = "";
	String _parentName;
	Material _mat;
	Mesh _parent;
	Vector<Mesh> _children = new Vector<Mesh>();
	Matrix _localMatrix = new Matrix();
	Vector<Vertex> _vertexList = new Vector<Vertex>();
	Vector<int[]> _triangleList = new Vector<int[]>();  // three vertex indices each
	Vector<int[]> _chunks = new Vector<int[]>();  // first triangle, triangle count
	
	public void addVertex(float x, float y, float z) {
		_vertexList.add(new Vertex(x,y,z));
	}
	
	public void addTriangle(int a, int b, int c) {
		_triangleList.add(new int[] {a,b,c});
	}
	
	// vertex normal: the normalised sum of the face normals of the triangles that use it
	public void computeNormals() {
		Vector3[] sum = new Vector3[_vertexList.size()];
		for (int[] t : _triangleList) {
			Vector3 a = _vertexList.get(t[0])._position;
			// The face normal is left unnormalised. Its length is twice the triangle's area, so
			// larger faces weigh more in the sum, and edges (1,0,0) and (0,1,0) give (0,0,1).
			Vector3 n = _vertexList.get(t[1])._position.sub(a).cross(_vertexList.get(t[2])._position.sub(a));
			for (int k : t)
				sum[k] = sum[k] == null ? n : sum[k].add(n);
		}
		// A vertex that no triangle uses, or whose sum cancels to zero, keeps its previous normal.
		for (int i=0; i<sum.length; i++)
			if (sum[i] != null && sum[i].length() > 0)
				_vertexList.get(i)._normal = sum[i].mul(1 / sum[i].length());
	}
	
	// vertex tangent: the direction of increasing u, perpendicular to the normal
	public void ComputeTBNMatrix() {
		Vector3[] sum = new Vector3[_vertexList.size()];
		for (int[] t : _triangleList) {
			Vertex a = _vertexList.get(t[0]), b = _vertexList.get(t[1]), c = _vertexList.get(t[2]);
			Vector3 e1 = b._position.sub(a._position), e2 = c._position.sub(a._position);
			float du1 = b._texCoord.x - a._texCoord.x, dv1 = b._texCoord.y - a._texCoord.y;
			float du2 = c._texCoord.x - a._texCoord.x, dv2 = c._texCoord.y - a._texCoord.y;
			// Zero when the triangle's texture coordinates are collinear. No u direction exists
			// then, and the triangle adds nothing.
			float det = du1*dv2 - du2*dv1;
			if (det == 0)
				continue;
			// Solves e1 = du1*T + dv1*B and e2 = du2*T + dv2*B for T. With e1 (1,0,0) at du1 1,
			// dv1 0 and e2 (0,1,0) at du2 0, dv2 1, det is 1 and T is (1,0,0).
			Vector3 tan = e1.mul(dv2 / det).sub(e2.mul(dv1 / det));
			for (int k : t)
				sum[k] = sum[k] == null ? tan : sum[k].add(tan);
		}
		for (int i=0; i<sum.length; i++) {
			if (sum[i] == null)
				continue;
			Vertex v = _vertexList.get(i);
			// Removes the component along the normal, which needs a unit normal, so the tangent
			// lies in the surface.
			Vector3 tan = sum[i].sub(v._normal.mul(v._normal.dot(sum[i])));
			if (tan.length() > 0)
				v._tangent = tan.mul(1 / tan.length());
		}
	}
	
	// chunks are triangle ranges, so they draw the vertices where they are at render time
	public void processChunks() {
		// The list is replaced, not appended to, so a second call doesn't double the ranges.
		_chunks = new Vector<int[]>();
		// 1058 triangles give the ranges (0, 1024) and (1024, 34).
		for (int i=0; i<_triangleList.size(); i+=MAX_CHUNK_TRIANGLES)
			_chunks.add(new int[] {i, Math.min(MAX_CHUNK_TRIANGLES, _triangleList.size() - i)});
	}
	
	public void renderChunks(GL gl) {
		GL2ES1 g = gl.getGL2ES1();
		VTexture tex = null;
		// Only a StandardMaterial with a texture turns texturing on, so a MultiMaterial or a null
		// _mat draws untextured.
		if (_mat instanceof StandardMaterial && ((StandardMaterial) _mat)._texList.size() > 0)
			tex = ((StandardMaterial) _mat)._texList.get(0);
		if (tex != null) {
			g.glEnable(GL.GL_TEXTURE_2D);
			tex.bind();
		}
		g.glEnableClientState(GLPointerFunc.GL_VERTEX_ARRAY);
		g.glEnableClientState(GLPointerFunc.GL_NORMAL_ARRAY);
		g.glEnableClientState(GLPointerFunc.GL_TEXTURE_COORD_ARRAY);
		
		for (int[] c : _chunks) {
			// Triangles are unrolled three vertices at a time, since glDrawArrays reads
			// consecutive vertices. That takes 9 position, 9 normal and 6 texture floats per
			// triangle.
			FloatBuffer pos = Buffers.newDirectFloatBuffer(c[1]*9);
			FloatBuffer nrm = Buffers.newDirectFloatBuffer(c[1]*9);
			FloatBuffer tc = Buffers.newDirectFloatBuffer(c[1]*6);
			for (int i=c[0]; i<c[0]+c[1]; i++)
				for (int k : _triangleList.get(i)) {
					Vertex v = _vertexList.get(k);
					pos.put(v._position.x).put(v._position.y).put(v._position.z);
					nrm.put(v._normal.x).put(v._normal.y).put(v._normal.z);
					tc.put(v._texCoord.x).put(v._texCoord.y);
				}
			pos.flip();
			nrm.flip();
			tc.flip();
			g.glVertexPointer(3, GL.GL_FLOAT, 0, pos);
			g.glNormalPointer(GL.GL_FLOAT, 0, nrm);
			g.glTexCoordPointer(2, GL.GL_FLOAT, 0, tc);
			g.glDrawArrays(GL.GL_TRIANGLES, 0, 3*c[1]);
		}
		
		g.glDisableClientState(GLPointerFunc.GL_VERTEX_ARRAY);
		g.glDisableClientState(GLPointerFunc.GL_NORMAL_ARRAY);
		g.glDisableClientState(GLPointerFunc.GL_TEXTURE_COORD_ARRAY);
		if (tex != null)
			g.glDisable(GL.GL_TEXTURE_2D);
	}
	
	public void debug() {
		System.out.println("(Mesh)  name: " + _name + "  material: " + _matName + "  parent: " + _parentName);
		System.out.println("(Mesh)  vertices: " + _vertexList.size() + "  triangles: " + _triangleList.size() +
				"  chunks: " + _chunks.size());
	}
}

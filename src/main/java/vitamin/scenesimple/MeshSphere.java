/*
 * Builds the rows from the pole at theta 0 to the pole at theta pi. Each row is a ring whose first
 * and last vertices coincide, so u can run from 0 to 1 across the seam.
 */
package vitamin.scenesimple;

import vitamin.math.Vector3;

// a latitude/longitude sphere: (detail+1)^2 vertices, two triangles per grid cell
public class MeshSphere extends Mesh {
	
	public MeshSphere(String name, Vector3 pos, float radius, int detail) {
		_name = name;
		for (int r=0; r<=detail; r++) {
			double theta = Math.PI * r / detail;
			for (int c=0; c<=detail; c++) {
				double phi = 2 * Math.PI * c / detail;
				Vector3 n = new Vector3((float)(Math.sin(theta) * Math.cos(phi)), (float)Math.cos(theta),
						(float)(Math.sin(theta) * Math.sin(phi)));
				addVertex(pos.x + radius*n.x, pos.y + radius*n.y, pos.z + radius*n.z);
				Vertex v = _vertexList.lastElement();
				v._normal = n;
				v.setTexCoord((float)c / detail, (float)r / detail);
				if (r > 0 && c > 0) {
					// i is the current vertex and up is the one above it in the previous row. With
					// detail 8, rows hold 9 vertices, so r 1, c 1 gives i 10 and up 1.
					int i = r*(detail+1) + c, up = i - detail - 1;
					addTriangle(up - 1, up, i);
					addTriangle(up - 1, i, i - 1);
				}
			}
		}
	}
}

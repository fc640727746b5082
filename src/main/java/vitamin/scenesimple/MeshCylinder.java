package vitamin.scenesimple;

import vitamin.math.Vector3;

// axis along y, centred at pos: a side wall of detail segments, a fan cap at each end
public class MeshCylinder extends Mesh {
	
	public MeshCylinder(String name, Vector3 pos, float radius, float len, int detail) {
		_name = name;
		
		// side: a bottom and a top vertex per column
		for (int c=0; c<=detail; c++) {
			double a = 2 * Math.PI * c / detail;
			float x = (float)Math.cos(a), z = (float)Math.sin(a);
			for (int r=0; r<2; r++) {
				addVertex(pos.x + radius*x, pos.y + (r - 0.5f)*len, pos.z + radius*z);
				Vertex v = _vertexList.lastElement();
				v.setNormal(x,0,z);
				v.setTexCoord((float)c / detail, r);
			}
			if (c > 0) {
				int i = 2*c;
				addTriangle(i - 2, i + 1, i);
				addTriangle(i - 2, i - 1, i + 1);
			}
		}
		
		// caps: a centre vertex and a ring
		for (int r=0; r<2; r++) {
			float y = pos.y + (r - 0.5f)*len;
			int centre = _vertexList.size();
			addVertex(pos.x, y, pos.z);
			for (int c=0; c<detail; c++) {
				double a = 2 * Math.PI * c / detail;
				addVertex(pos.x + radius*(float)Math.cos(a), y, pos.z + radius*(float)Math.sin(a));
				int i = centre + 1 + c, j = centre + 1 + (c+1) % detail;
				if (r == 0)
					addTriangle(centre, i, j);
				else
					addTriangle(centre, j, i);
			}
			for (int k=centre; k<_vertexList.size(); k++)
				_vertexList.get(k).setNormal(0, 2*r - 1, 0);
		}
	}
}

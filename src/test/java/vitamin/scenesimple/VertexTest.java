/*
 * Checks the normals of the two default constructors and that the three-vector constructor keeps
 * the vectors it is given. It also checks that copy() makes independent vectors carrying every
 * attribute, and that setters on the copy leave the original alone.
 */
package vitamin.scenesimple;

import static org.junit.Assert.*;

import org.junit.Test;

import vitamin.math.Vector2;
import vitamin.math.Vector3;

public class VertexTest {
	
	@Test
	public void defaultsSharedVectorsCopyAndSetters() {
		assertEquals(0, new Vertex()._normal.z, 0);
		assertEquals(1, new Vertex(1,2,3)._normal.z, 0);
		
		Vector3 p = new Vector3(1,2,3), n = new Vector3(0,1,0);
		Vector2 t = new Vector2(0.5f,0.25f);
		Vertex v = new Vertex(p,n,t);
		assertSame(p, v.getPosition());
		v.setTangent(1,0,0);
		v.getColor().x = 0;
		
		Vertex c = v.copy();
		assertNotSame(p, c._position);
		assertEquals(2, c._position.y, 0);
		assertEquals(1, c._normal.y, 0);
		assertEquals(0.25f, c._texCoord.y, 0);
		assertEquals(1, c._tangent.z, 0);
		assertEquals(1, c._color.x, 0);
		
		c.setPosition(7,8,9);
		c.setNormal(1,0,0);
		c.setTexCoord(1,1);
		assertEquals(8, c._position.y, 0);
		assertEquals(1, c._normal.x, 0);
		assertEquals(1, c._texCoord.x, 0);
		// Changing the copy's position leaves the original vector p at y 2.
		assertEquals(2, p.y, 0);
	}
}

package vitamin;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.media.opengl.GL2ES1;

/**
 * Stand-in for the OpenGL renderer: no GL context can be had here (no display, no JOGL natives
 * for Arm). A Proxy implementing GL2ES1 (a GL2 proxy is too large for the JVM) that hands out
 * texture ids 1, 2, 3..., records uploads and draws, and answers 0/false/null to everything else.
 */
public class StubGL implements InvocationHandler {
	
	public final GL2ES1 _gl = (GL2ES1) Proxy.newProxyInstance(GL2ES1.class.getClassLoader(),
			new Class<?>[] { GL2ES1.class }, this);
	public final Vector<int[]> _uploads = new Vector<int[]>();  // width, height of each glTexImage2D
	public final Vector<int[]> _draws = new Vector<int[]>();  // vertex count, bound texture of each glDrawArrays
	int _nextId = 1;
	int _bound;
	
	public Object invoke(Object proxy, Method m, Object[] a) {
		String n = m.getName();
		if (n.equals("getGL") || n.equals("getGL2ES1"))
			return proxy;
		if (n.equals("glGenTextures") && a[1] instanceof int[])
			for (int i=0; i<(Integer) a[0]; i++)
				((int[]) a[1])[(Integer) a[2] + i] = _nextId++;
		else if (n.equals("glBindTexture"))
			_bound = (Integer) a[1];
		else if (n.equals("glTexImage2D"))
			_uploads.add(new int[] { (Integer) a[3], (Integer) a[4] });
		else if (n.equals("glDrawArrays"))
			_draws.add(new int[] { (Integer) a[2], _bound });
		Class<?> r = m.getReturnType();
		return r.isPrimitive() && r != void.class ? Array.get(Array.newInstance(r, 1), 0) : null;
	}
}

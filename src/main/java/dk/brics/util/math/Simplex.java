/*
 * Solves the linear program "maximize c·x subject to Ax <= b and x >= 0" over an exact ordered
 * field, using a dense simplex tableau with one slack variable per constraint. The constructor
 * builds the tableau, starts from the all-slack basis and pivots until it is optimal, so the
 * answer is fixed once construction returns. After that, value, primal and dual only read it off
 * the final table. Entering columns are chosen by Bland's first-positive rule and leaving rows by
 * the minimum-ratio test. With assertions enabled, the result is checked against the input for
 * primal feasibility, dual feasibility and equal objective values.
 */
package dk.brics.util.math;

public class Simplex<F extends Field<F>> {

	/**
	 * Rows 0..M-1 hold the constraints and row M the objective. Columns 0..N-1 are the original
	 * variables, N..N+M-1 the slacks, and column M+N the right-hand side; in row M that cell holds
	 * the negated objective value.
	 */
	private F[][] table;
	private int M;
	private int N;
	/**
	 * basis[i] is the column whose variable is basic in row i; values below N name original
	 * variables, the rest name slacks.
	 */
	private int[] basis;

	private final F zero;
	private final F one;

	@SuppressWarnings("unchecked")
	public Simplex(F[][] A, F[] b, F[] c) {
		assert b.length > 0;
		assert c.length > 0;
		assert A.length == b.length;

		// The field constants come from b[0], which is one reason b must be nonempty.
		this.zero = b[0].zero();
		this.one  = b[0].one();

		M = b.length;
		N = c.length;

		// Generic arrays cannot be created directly, so a Field array is cast, and every cell
		// starts at zero before the blocks are copied in.
		table = (F[][]) new Field[M + 1][N + M + 1];
		for (int i = 0; i <= M; i++)
			for (int j = 0; j <= N + M; j++)
				table[i][j] = zero;

		for (int i = 0; i < M; i++) {
			assert A[i].length == c.length;
			for (int j = 0; j < N; j++)
				table[i][j] = A[i][j];
		}
		// The identity block under the slack columns is what lets the slacks form the starting
		// basis.
		for (int i = 0; i < M; i++)
			table[i][N + i] = one;
		for (int j = 0; j < N; j++)
			table[M][j] = c[j];
		// The starting point is x = 0 with slack i = b[i]; it is feasible when every b[i] is
		// nonnegative, as in all the tests below.
		for (int i = 0; i < M; i++)
			table[i][M + N] = b[i];

		
		basis = new int[M];
		for (int i = 0; i < M; i++) basis[i] = N + i;

		// Because solving happens here, the RuntimeException for an unbounded problem is thrown
		// from the constructor itself.
		solve();
		assert check(A, b, c);
	}

	/**
	 * Pivots until no objective coefficient is positive, which is the optimality test for
	 * maximization; Bland's rule keeps this loop finite even on degenerate inputs such as test4
	 * and test5, which have zero right-hand sides.
	 */
	private void solve() {
		while (true) {
			int q = bland();
			if (q == -1)
				return;
			// If no row has a positive entry in column q, the entering variable can grow without
			// limit.
			int p = minRatioRule(q);
			if (p == -1)
				throw new RuntimeException("Linear program is unbounded");

			pivot(p, q);
			basis[p] = q;
		}
	}
	
	/**
	 * Returns the lowest-index column with a positive reduced cost, or -1 when none remains;
	 * always taking the lowest index is what rules out cycling.
	 */
	private int bland() {
		for (int j = 0; j < M + N; j++)
			if (table[M][j].isPositive())
				return j;
		return -1;
	}

	@SuppressWarnings("unused")
	private int dantzig() {
		int q = 0;
		for (int j = 1; j < M + N; j++) {
			if (table[M][j].compareTo(table[M][q]) > 0) {
				q = j;
			}
		}
		// check optimality
		if (table[M][q].compareTo(zero) <= 0)
			return -1;
		return q;
	}

	/**
	 * Among rows with a positive entry in column q, picks the one with the smallest ratio
	 * rhs/entry, and keeps the earlier row on ties because the comparison is strict. For example,
	 * test2 first enters column 0, where the ratios are 480/5=96, 160/4=40 and 1190/35=34, so row
	 * 2 leaves. Returns -1 when no entry is positive.
	 */
	private int minRatioRule(int q) {
		int p = -1;
		F pRatio = null;
		for (int i = 0; i < M; i++) {
			if (table[i][q].compareTo(zero) > 0) {
				if (p == -1)
					p = i;
				else {
					// The current best row's ratio is computed only when a second candidate
					// appears, so a lone candidate costs no division.
					if (pRatio == null) {
						pRatio = table[p][M + N].div(table[p][q]);
					}
					F iRatio = table[i][M + N].div(table[i][q]);
					if (iRatio.compareTo(pRatio) < 0) {
						p = i;
						pRatio = iRatio;
					}
				}
			}
		}

		return p;
	}

	/**
	 * Gauss-Jordan step that turns column q into the unit vector with 1 in row p. The first loop
	 * reads row p and column q while updating every other cell, so both must stay untouched until
	 * it ends. Column q is zeroed only afterwards, and row p is divided last, skipping table[p][q]
	 * so the divisor survives until it is set to one.
	 */
	private void pivot(int p, int q) {
		// everything but row p and column q
		for (int i = 0; i <= M; i++)
			if (i != p)
				for (int j = 0; j <= M + N; j++)
					if (j != q)
						table[i][j] = table[i][j].sub(table[p][j].mul(table[i][q]).div(table[p][q]));
		// zero out column q
		for (int i = 0; i <= M; i++)
			if (i != p)
				table[i][q] = zero;
		// scale row p
		if (!table[p][q].isOne()) {
			for (int j = 0; j <= M + N; j++)
				if (j != q)
					table[p][j] = table[p][j].div(table[p][q]);
			table[p][q] = one;
		}
	}

	/**
	 * For test2 this yields 800, reached at x = (12, 28).
	 */
	public F value() {
		return table[M][M + N].negate();
	}

	@SuppressWarnings("unchecked")
	public F[] primal() {
		F[] x = (F[]) new Field[N];
		for (int i = 0; i < N; i++) x[i] = zero;
		// Nonbasic variables are zero, each basic original variable takes its row's right-hand
		// side, and basic slacks are left out.
		for (int i = 0; i < M; i++)
			if (basis[i] < N) x[basis[i]] = table[i][M+N];
		return x;
	}

	@SuppressWarnings("unchecked")
	public F[] dual() {
		F[] y = (F[]) new Field[M];
		for (int i = 0; i < M; i++) y[i] = zero;

		// Dual prices are the negated objective-row entries under the slack columns. For test2
		// they are y = (1, 2, 0), and y·b = 480 + 320 = 800 matches the primal value.
		for (int i = 0; i < M; i++)
			y[i] = table[M][N+i].negate();
		return y;
	}

	/**
	 * Reached only through check, so only when assertions are on; it recomputes A·x and compares
	 * it with b row by row.
	 */
	private boolean isPrimalFeasible(F[][] A, F[] b) {
		F[] x = primal();

		// check that x >= 0
		for (int j = 0; j < x.length; j++) {
			if (x[j].isNegative()) {
				System.out.println("x[" + j + "] = " + x[j] + " is negative");
				return false;
			}
		}

		// check that Ax <= b
		for (int i = 0; i < M; i++) {
			F sum = zero;
			for (int j = 0; j < N; j++) {
				sum = sum.add(A[i][j].mul(x[j]));
			}
			if (sum.compareTo(b[i]) > 0) {
				System.err.println("not primal feasible");
				System.err.println("b[" + i + "] = " + b[i] + ", sum = " + sum);
				return false;
			}
		}
		return true;
	}
	private boolean isDualFeasible(F[][] A, F[] c) {
		F[] y = dual();

		// check that y >= 0
		for (int i = 0; i < y.length; i++) {
			if (y[i].isNegative()) {
				System.err.println("y[" + i + "] = " + y[i] + " is negative");
				return false;
			}
		}

		// check that yA >= c
		for (int j = 0; j < N; j++) {
			F sum = zero;
			for (int i = 0; i < M; i++) {
				sum = sum.add(A[i][j].mul(y[i]));
			}
			if (sum.compareTo(c[j]) < 0) {
				System.err.println("not dual feasible");
				System.err.println("c[" + j + "] = " + c[j] + ", sum = " + sum);
				return false;
			}
		}
		return true;
	}
	/**
	 * Because field arithmetic is exact, c·x, y·b and the tableau value must be exactly equal, so
	 * equals is used rather than a tolerance.
	 */
	private boolean isOptimal(F[] b, F[] c) {
		F[] x = primal();
		F[] y = dual();
		F value = value();

		// check that cx = value
		F value1 = zero;
		for (int j = 0; j < x.length; j++) {
			value1 = value1.add(c[j].mul(x[j]));
		}

		// check that yb = value
		F value2 = zero;
		for (int i = 0; i < y.length; i++) {
			value2 = value2.add(y[i].mul(b[i]));
		}

		if (value.equals(value1) && value.equals(value2)) {
			return true;
		}
		else {
			System.err.println("value = " + value + ", cx = " + value1 + ", yb = " + value2);
			return false;
		}
	}
	/**
	 * Short-circuits, so only the first failing test prints its diagnostics.
	 */
	private boolean check(F[][] A, F[] b, F[] c) {
		return isPrimalFeasible(A, b) && isDualFeasible(A, c) && isOptimal(b, c);
	}

	public void show() { System.out.println(this); }

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("M = " + M + "\n");
		sb.append("N = " + N + "\n");
		for (int i = 0; i <= M; i++) {
			for (int j = 0; j <= M + N; j++) {
				sb.append(table[i][j]);
				sb.append("\t");
			}
			sb.append("\n");
		}
		sb.append("value = " + value() + "\n");
		for (int i = 0; i < M; i++)
			if (basis[i] < N) sb.append("x_" + basis[i] + " = " + table[i][M+N] + "\n");
		return sb.toString();
	}

	public static <F extends Field<F>> void test(F[][] A, F[] b, F[] c) {
		Simplex<F> lp = new Simplex<F>(A, b, c);
		System.out.println("value = " + lp.value());
		F[] x = lp.primal();
		for (int i = 0; i < x.length; i++) System.out.println("x[" + i + "] = " + x[i]);
		F[] y = lp.dual();
		for (int j = 0; j < y.length; j++) System.out.println("y[" + j + "] = " + y[j]);
	}

	/**
	 * Row 4 alone bounds the third variable, so x[2] ends at 4.
	 */
	public static void test1() {
		int[][] A = { { -1, 1, 0 },
								{  1, 4, 0 },
								{  2, 1, 0 },
								{  3,-4, 0 },
								{  0, 0, 1 } };
		int[] c = { 1, 1, 1 };
		int[] b = { 5, 45, 27, 24, 4 };
		test(Rational.valueOf(A), Rational.valueOf(b), Rational.valueOf(c));
	}

	public static void test2() {
		int[] c = {13, 23};
		int[] b = {480, 160, 1190};
		int[][] A = {	{ 5,  15},
						{ 4,  4},
						{ 35, 20}};
		test(Rational.valueOf(A), Rational.valueOf(b), Rational.valueOf(c));
	}

	public static void test3() {
		int[] c = {2, 3, -1, -12};
		int[] b = {3, 2};
		int[][] A = {	{ -2, -9, 1, 9},
						{ 1,  1, -1, -2}};
		test(Rational.valueOf(A), Rational.valueOf(b), Rational.valueOf(c));
	}

	public static void test4() {
		int[] c = {10, -57, -9, -24};
		int[] b = {0, 0, 1};
		Rational[][] A = {
			{ Rational.valueOf(1,2), Rational.valueOf(-11,2), Rational.valueOf(-5, 2), Rational.valueOf(9) },
			{ Rational.valueOf(1,2), Rational.valueOf(-3,2),  Rational.valueOf(-1, 2), Rational.valueOf(1) },
			{ Rational.valueOf(1),   Rational.valueOf(0),     Rational.valueOf(0),     Rational.valueOf(0) } };
		test(A, Rational.valueOf(b), Rational.valueOf(c));
	}

	public static void test5() {
		int[] c = {1, 1, 1};
		int[] b = {0, 0, 0, 3, 3, 3};
		int[][] A = {
			{ 1, -1, 0 },
			{ -1, 0, 1},
			{ 0, 1, -1},
			{ 1, 0, 0},
			{ 0, 1, 0},
			{ 0, 0, 1} };
		test(Rational.valueOf(A), Rational.valueOf(b), Rational.valueOf(c));
	}

	public static void main(String[] args) {
		try {
			test1();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("--------------------------------");
		try {
			test2();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("--------------------------------");
		try {
			test3();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("--------------------------------");
		try {
			test4();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("--------------------------------");
		try {
			test5();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("--------------------------------");

		// a big test
		if (args.length < 2)
			return;
		int M = Integer.parseInt(args[0]);
		// Builds a random dense problem with b and c in 0..999 and A in 0..99, sized by the first
		// two arguments; nonnegative b keeps the all-slack start feasible.
		int N = Integer.parseInt(args[1]);
		int[] c = new int[N];
		int[] b = new int[M];
		int[][] A = new int[M][N];
		for (int j = 0; j < N; j++)
			c[j] = (int) Math.floor(Math.random() * 1000);
		for (int i = 0; i < M; i++)
			b[i] = (int) Math.floor(Math.random() * 1000);
		for (int i = 0; i < M; i++)
			for (int j = 0; j < N; j++)
				A[i][j] = (int)Math.floor(Math.random() * 100);
		Simplex<Rational<IntegerRing>> lp = new Simplex<Rational<IntegerRing>>(Rational.valueOf(A), Rational.valueOf(b), Rational.valueOf(c));
		System.out.println(lp.value());
	}
}

package com.elvetra.cardgame.gui.table;

import android.content.Context;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.gui.SceneObject;
import com.elvetra.cardgame.gui.gl.ViewState;
import com.elvetra.cardgame.gui.scene.CardGroup;
import com.elvetra.cardgame.gui.scene.RenderState;
import com.elvetra.cardgame.gui.scene.RotationState;
import com.elvetra.cardgame.model.Card;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The client's 3D table: one card view per card of the deck, the named piles they lie in, the
 * render state (camera, animator), the local seat, input and tilt state, and the layout rules that
 * give every view its resting pose. Scene state is changed on the main thread; the GL thread only
 * runs the animator and draws.
 */
public abstract class GuiController {

	/**
	 * Touch input state: waiting for the server to answer our move, and no card taps before
	 * blockedUntil (the end of the running move's animation).
	 */
	public static class InputState {
		public volatile boolean waiting;
		public volatile long waitingSince;
		public volatile long blockedUntil;
	}

	/**
	 * Runs the added tasks every 500 ms on the main thread while started.
	 */
	public static class Ticker implements Runnable {
		private static final long PERIOD = 500;
		/**
		 * Copy-on-write, so a task may add or remove tasks while run() iterates over them.
		 */
		private final List<Runnable> tasks = new CopyOnWriteArrayList<Runnable>();
		private Handler handler;
		private boolean started;

		/**
		 * The started guard keeps a second start from posting a second chain, which would run
		 * every task twice per period.
		 */
		public synchronized void start() {
			if (!started) {
				started = true;
				if (handler == null) {
					// Bound to the main looper, so tasks always run on the main thread, whichever
					// thread calls start().
					handler = new Handler(Looper.getMainLooper());
				}
				handler.postDelayed(this, PERIOD);
			}
		}

		public synchronized void stop() {
			started = false;
			if (handler != null) {
				handler.removeCallbacks(this);
			}
		}

		public void add(Runnable task) {
			tasks.add(task);
		}

		public void remove(Runnable task) {
			tasks.remove(task);
		}

		@Override
		public void run() {
			for (Runnable task : tasks) {
				task.run();
			}
			// The tasks run outside the lock. The re-post is checked under the lock, so a stop()
			// during the tasks ends the chain.
			synchronized (this) {
				if (started) {
					handler.postDelayed(this, PERIOD);
				}
			}
		}
	}

	/** board scatter radii in table units */
	public static float innerRadius = 2.5f, outerRadius = 4.5f;
	/** distance of the hands from the table centre, their height and backward lean */
	protected static final float HAND_DISTANCE = 5.5f, HAND_HEIGHT = 0.3f, HAND_LEAN = 30f;
	protected static final float CARD_SPACING = 1.5f, CARD_LIFT = 0.3f;

	public final Map<String, SeatList> seatLists = new LinkedHashMap<String, SeatList>();
	/** one view per card code of getCardCodes(), keyed by that code */
	public final Map<String, SeatView> seatViews = new LinkedHashMap<String, SeatView>();
	public final List<SceneObject> sceneObjects = new ArrayList<SceneObject>();
	public final RenderState renderState = new RenderState();
	public final RotationState rotation = new RotationState();
	public final InputState inputState = new InputState();
	public final ViewState tiltLayer = new ViewState(renderState);
	public final AnimationTarget magicOverlay = new AnimationTarget();
	public final Ticker worker = new Ticker();
	private final AnimationTarget tableSurface = new AnimationTarget();
	private final AnimationTarget marker = new AnimationTarget();

	public boolean ready;
	public boolean clientRegistered;
	/** seats may be chosen */
	public boolean selectionEnabled;
	public boolean roundFinished;
	/** the local player's seat, -1 when not seated */
	public int currentSeat = -1;
	/** the local seat when the game finished */
	public int winnerSeat = -1;

	/** the seat whose hand the last snapshot carried */
	private int restoreSeat = -1;

	public GuiController() {
		// The renderer reaches the turn marker's seat, shown flag and yaw through renderState.
		renderState.seat = rotation;
		magicOverlay.visible = false;
	}

	/**
	 * Builds the card views and piles and puts every view at rest. Makes no GL call.
	 */
	public void initialize() {
		for (String code : getCardCodes()) {
			SeatView view = new SeatView();
			view.code = code;
			view.hidden = true;
			seatViews.put(code, view);
		}
		// Laid flat: the quad is turned from the xy plane into the table plane.
		Matrix.rotateM(tableSurface.matrix, 0, -90, 1, 0, 0);
		sceneObjects.add(new CardGroup(Collections.singletonList(tableSurface), "table", null, true));
		// The list is a copy, so views put into seatViews after this are not drawn by this group.
		sceneObjects.add(new CardGroup(new ArrayList<SeatView>(seatViews.values()), null, "back", false));
		sceneObjects.add(new CardGroup(Collections.singletonList(marker), "marker", null, false) {
			@Override
			public boolean isVisible() {
				return rotation.rotating;
			}

			// Read right to left on the marker: shifted 1.5 along its own y, laid flat, turned by
			// the yaw, then lifted 0.05 above the table quad at height 0.
			@Override
			protected void prepare() {
				// lies flat at the centre and points at the seat on turn
				float[] m = new float[16];
				Matrix.setIdentityM(m, 0);
				Matrix.translateM(m, 0, 0, 0.05f, 0);
				Matrix.rotateM(m, 0, rotation.rotation, 0, 1, 0);
				Matrix.rotateM(m, 0, -90, 1, 0, 0);
				Matrix.translateM(m, 0, 0, -1.5f, 0);
				System.arraycopy(m, 0, marker.matrix, 0, 16);
			}
		});
		sceneObjects.add(new CardGroup(Collections.singletonList(magicOverlay), "magic", "magic", false));
		// setup() creates the piles that layout() places, so it must come first. ready is set only
		// after the worker runs.
		setup();
		layout();
		worker.start();
		ready = true;
	}

	public abstract void setup();

	public abstract TableState getTableState();

	public abstract SeatList getBottomArea();

	public abstract SeatList getDeckArea();

	public abstract float getSeatAngle(int seat);

	public abstract List<String> getCardCodes();

	public abstract boolean isValidPlay(Card card);

	public abstract void setCardSelected(SeatView view, boolean selected);

	/**
	 * Places the hands and snaps every view that no animation owns to its slot.
	 */
	public void layout() {
		// Walks P0, P1, ... up to the first missing hand, so hands must be numbered without gaps
		// from 0.
		for (int i = 0; getSeatList(i) != null; i++) {
			placeSeat(getSeatList(i), i);
			refreshHand(getSeatList(i), i);
		}
		// Runs after the fan-out above and sorts and re-fans the local hand.
		refreshOwnHand();
		for (SeatList list : seatLists.values()) {
			for (SeatView view : list.getViews()) {
				// A view owned by an animation keeps its matrix; the animation decides where it
				// ends.
				if (!view.moving) {
					System.arraycopy(getSlotMatrix(list, view), 0, view.matrix, 0, 16);
				}
			}
		}
		// Makes the renderer recompute the piles' worldMatrix.
		renderState.cameraState.dirty = true;
	}

	/**
	 * Empties every pile and puts all views back face down with no flags.
	 */
	public void reset() {
		for (SeatList list : seatLists.values()) {
			list.clear();
		}
		for (SeatView view : seatViews.values()) {
			view.selected = false;
			view.moving = false;
			view.enabled = false;
			view.moved = false;
			view.onBoard = false;
			view.hidden = true;
		}
		rotation.seat = -1;
		rotation.rotating = false;
		magicOverlay.visible = false;
		inputState.waiting = false;
		inputState.blockedUntil = 0;
	}

	/**
	 * @return the hand of a seat, null for no such seat
	 */
	public SeatList getSeatList(int seat) {
		// Hands are keyed "P0", "P1", ... in seatLists.
		return seatLists.get("P" + seat);
	}

	/**
	 * @return the local player's hand, null when not seated
	 */
	public SeatList getPlayerSeats() {
		return currentSeat >= 0 ? getSeatList(currentSeat) : null;
	}

	/**
	 * Stands a hand at its seat's edge of the table, the cards facing that seat's player and leaning
	 * back.
	 */
	public void placeSeat(SeatList hand, int seat) {
		Matrix.setIdentityM(hand.matrix, 0);
		Matrix.rotateM(hand.matrix, 0, getSeatAngle(seat), 0, 1, 0);
		Matrix.translateM(hand.matrix, 0, 0, HAND_HEIGHT + 1f, HAND_DISTANCE);
		Matrix.rotateM(hand.matrix, 0, -HAND_LEAN, 1, 0, 0);
	}

	/**
	 * Same as layout() for one hand. The local hand is not re-sorted here.
	 */
	public void configureSeat(SeatList hand, int seat) {
		placeSeat(hand, seat);
		refreshHand(hand, seat);
		for (SeatView view : hand.getViews()) {
			if (!view.moving) {
				System.arraycopy(getSlotMatrix(hand, view), 0, view.matrix, 0, 16);
			}
		}
	}

	/**
	 * Fans the hand out; the local player's playable cards are lifted.
	 */
	public void refreshHand(SeatList hand, int seat) {
		int n = hand.size();
		for (int k = 0; k < n; k++) {
			SeatView view = hand.get(k);
			// Centred on the hand. For n = 3 the x offsets are -1.5, 0 and 1.5. For n = 4 they are
			// -2.25, -0.75, 0.75 and 2.25.
			view.offset[0] = (k - (n - 1) / 2f) * CARD_SPACING;
			// slot y is negated (see getSlotMatrix), so a lift is negative
			view.offset[1] = (seat == currentSeat && view.enabled) ? -CARD_LIFT : 0;
			view.offset[2] = 0;
			view.angle = 0;
		}
	}

	/**
	 * Sorts the local hand and fans it out.
	 */
	public void refreshOwnHand() {
		SeatList hand = getPlayerSeats();
		if (hand != null) {
			List<SeatView> views = new ArrayList<SeatView>(hand.getViews());
			// Rebuilt by insertion. With the base findInsertIndex the order stays as it was.
			// place() clears the offsets, which refreshHand restores.
			hand.clear();
			for (SeatView view : views) {
				hand.place(view, findInsertIndex(hand, view.code));
			}
			refreshHand(hand, currentSeat);
		}
	}

	/**
	 * @return where a card goes in a pile; at the end unless a subclass orders piles
	 */
	public int findInsertIndex(SeatList list, String code) {
		return list.size();
	}

	/**
	 * add() appends at the end and clears the slot offsets. Nothing checks that the view was in
	 * from.
	 */
	public void moveCard(SeatView view, SeatList from, SeatList to) {
		from.remove(view);
		to.add(view);
	}

	/**
	 * Reads the hands of a snapshot: per seat a count of face-down cards taken from the deck, then
	 * the own hand's count and, if any, its codes joined by ':'.
	 */
	protected void loadFromTokens(StringTokenizer st) {
		for (int i = 0; i < getTableState().numPlayers; i++) {
			int count = Integer.parseInt(st.nextToken());
			SeatList hand = getSeatList(i);
			for (int n = 0; n < count; n++) {
				// Always takes the deck's top, index 0. A count larger than the deck throws.
				SeatView view = getDeckArea().get(0);
				moveCard(view, getDeckArea(), hand);
				view.hidden = true;
			}
		}
		int own = Integer.parseInt(st.nextToken());
		if (own > 0) {
			StringTokenizer codes = new StringTokenizer(st.nextToken(), ":");
			// own > 0 needs restoreSeat to name an existing hand holding at least own cards. Its
			// first own views get the codes in order.
			SeatList hand = getSeatList(restoreSeat);
			for (int n = 0; n < own; n++) {
				SeatView view = hand.get(n);
				view.code = codes.nextToken();
				view.hidden = false;
			}
		}
	}

	/**
	 * Restores the table from the server's snapshot for a seat (-1: spectator): state string,
	 * board cards, trick piles and hands. The trailing score block is left in the tokenizer.
	 */
	public void restoreSnapshot(StringTokenizer st, int seat) {
		// reset() empties every pile, so the cards parsed below are moved out of the deck area.
		// This assumes reset() leaves the full deck there.
		reset();
		getTableState().parseStatus(st.nextToken());
		int board = Integer.parseInt(st.nextToken());
		if (board > 0) {
			StringTokenizer codes = new StringTokenizer(st.nextToken(), ":");
			for (int n = 0; n < board; n++) {
				SeatView view = getDeckArea().get(0);
				view.code = codes.nextToken();
				view.hidden = false;
				moveCard(view, getDeckArea(), getBottomArea());
			}
		}
		// Set before loadFromTokens, which reads it for the own hand.
		restoreSeat = seat;
		loadFromTokens(st);
		refreshOwnHand();
	}

	/**
	 * @return the resting pose of a view in a pile: its offset in the pile's plane, stacked by pile
	 *         position (index 0 highest) and turned by its angle
	 */
	public float[] getSlotMatrix(SeatList list, SeatView view) {
		float[] m = new float[16];
		System.arraycopy(list.matrix, 0, m, 0, 16);
		// Slot y is negated. Height is 0.2 / 14 per step above the pile plane. In a pile of 14,
		// index 0 sits at 0.2 and index 13 at about 0.014. A view not in the pile gets indexOf -1
		// and sits one step above index 0.
		Matrix.translateM(m, 0, view.offset[0], -view.offset[1],
				0.2f / 14 * (list.size() - list.indexOf(view)));
		Matrix.rotateM(m, 0, view.angle, 0, 0, 1);
		return m;
	}

	/**
	 * @return the nearest visible card view under the screen point, or null
	 */
	public SeatView pick(float x, float y) {
		RenderState.Camera camera = renderState.camera;
		if (camera.width <= 0 || camera.height <= 0) {
			return null;
		}
		// Screen pixels to normalized device coordinates, -1..1. y is flipped because screen y
		// grows downward.
		float nx = 2f * x / camera.width - 1f;
		float ny = 1f - 2f * y / camera.height;
		float[] viewProjection = new float[16];
		float[] inverse = new float[16];
		Matrix.multiplyMM(viewProjection, 0, camera.projectionMatrix, 0, camera.viewMatrix, 0);
		if (!Matrix.invertM(inverse, 0, viewProjection, 0)) {
			return null;
		}
		// The ray runs from the near plane (z -1) to the far plane (z 1) and is taken through the
		// inverse view-projection.
		float[] near = unproject(inverse, nx, ny, -1f);
		float[] far = unproject(inverse, nx, ny, 1f);
		// w is 0, so the card transforms below turn the direction without moving it.
		float[] dir = new float[] { far[0] - near[0], far[1] - near[1], far[2] - near[2], 0f };
		SeatView best = null;
		float bestT = Float.MAX_VALUE;
		float[] local = new float[16];
		float[] o = new float[4];
		float[] d = new float[4];
		for (SeatView view : seatViews.values()) {
			// A card whose matrix cannot be inverted, such as one scaled to zero, cannot be hit.
			if (!view.visible || !Matrix.invertM(local, 0, view.matrix, 0)) {
				continue;
			}
			Matrix.multiplyMV(o, 0, local, 0, near, 0);
			Matrix.multiplyMV(d, 0, local, 0, dir, 0);
			// A ray parallel to the card's plane never meets it.
			if (Math.abs(d[2]) < 1e-6f) {
				continue;
			}
			// t is where the ray meets the card plane, local z = 0. t is 0 at the near plane and 1
			// at the far plane. The smallest t >= 0 is the card in front.
			float t = -o[2] / d[2];
			float hx = o[0] + d[0] * t;
			float hy = o[1] + d[1] * t;
			// Hits count within ±CARD_W and ±CARD_H of the card's centre.
			if (t >= 0 && t < bestT && Math.abs(hx) <= RenderState.CARD_W && Math.abs(hy) <= RenderState.CARD_H) {
				bestT = t;
				best = view;
			}
		}
		return best;
	}

	private static float[] unproject(float[] inverse, float nx, float ny, float nz) {
		float[] p = new float[4];
		Matrix.multiplyMV(p, 0, inverse, 0, new float[] { nx, ny, nz, 1f }, 0);
		// Perspective divide, back to a point with w = 1.
		return new float[] { p[0] / p[3], p[1] / p[3], p[2] / p[3], 1f };
	}

	/**
	 * @return the touch handler of the table view; none here
	 */
	public View.OnTouchListener createTouchListener() {
		return null;
	}

	/**
	 * @return texture key to drawable resource id: every card code, and back, table, selected,
	 *         marker and magic
	 */
	public Map<String, Integer> getTextureIds() {
		Map<String, Integer> ids = new LinkedHashMap<String, Integer>();
		for (String code : getCardCodes()) {
			// A card's drawable is named by its lower-cased code. getIdentifier gives 0 when there
			// is no such drawable.
			ids.put(code, drawable(code.toLowerCase()));
		}
		ids.put("back", drawable("back"));
		ids.put("table", drawable("surface_green"));
		ids.put("selected", drawable("selected"));
		ids.put("marker", drawable("on_turn_arrow"));
		ids.put("magic", drawable("magic_wand"));
		return ids;
	}

	private static int drawable(String name) {
		Context context = CardApp.getInstance();
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}

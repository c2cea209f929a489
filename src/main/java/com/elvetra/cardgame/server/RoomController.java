package com.elvetra.cardgame.server;

import com.elvetra.cardgame.common.Clock;
import com.elvetra.cardgame.common.Communicator;
import com.elvetra.cardgame.game.GameModel;
import com.elvetra.cardgame.model.CardUtils;
import com.elvetra.cardgame.model.Game;
import com.elvetra.cardgame.model.Hand;
import com.elvetra.cardgame.protocol.ResultCode;
import com.elvetra.cardgame.protocol.ResultMessage;
import com.elvetra.cardgame.protocol.move.ChangeNumPlayersMove;
import com.elvetra.cardgame.protocol.move.DealCardsMove;
import com.elvetra.cardgame.protocol.move.FinishGameMove;
import com.elvetra.cardgame.protocol.move.JoinMove;
import com.elvetra.cardgame.protocol.move.KickUserMove;
import com.elvetra.cardgame.protocol.move.LeaveMove;
import com.elvetra.cardgame.protocol.move.ModifyGameMove;
import com.elvetra.cardgame.protocol.move.Move;
import com.elvetra.cardgame.protocol.move.MoveFactory;
import com.elvetra.cardgame.protocol.move.SeatOnPlaceMove;
import com.elvetra.cardgame.protocol.move.SpyMove;
import com.elvetra.cardgame.protocol.move.StandUpMove;
import com.elvetra.cardgame.protocol.move.StartGameMove;
import com.elvetra.cardgame.protocol.move.StatusMove;
import com.elvetra.cardgame.protocol.move.StopGameMove;
import com.elvetra.cardgame.protocol.move.TimeoutMove;
import com.elvetra.cardgame.protocol.move.UserInfoMove;
import com.elvetra.cardgame.protocol.server.FindGamesMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * One room of the games server. It runs on a thread of its own, where tick() drives the game on
 * (deals, computer moves, scoring, restarts), and takes the moves of its clients. Ticks and
 * handlers hold the controller's lock. Any seat without a present human is played by the computer.
 */
public abstract class RoomController implements Runnable {

	/** The address the server itself uses for its own moves. */
	public static final String SERVER_ADDRESS = "GAME";

	protected final Communicator communicator;
	protected final String channel;
	protected final PlayerRegistry registry;
	protected final Room room;
	public final boolean botGame;

	public Timing timing = new Timing();
	/** Extra wait before the next computer move, left by the last move's animation. */
	public long extraWait;
	/** Skill of the computer players, 0 to 1. */
	public float botSkill = 0.5f;
	public volatile boolean stopped;

	/** Seated humans by seat. */
	public final Map<Integer, PlayerInfo> players = new TreeMap<Integer, PlayerInfo>();
	/** Seats whose human went away during a game; the computer plays them. */
	public final Set<Integer> leftPlayers = new HashSet<Integer>();
	/** Everyone in the room by address, spectators included. */
	public final Map<String, PlayerInfo> members = new LinkedHashMap<String, PlayerInfo>();

	public String password = "";
	/** The address of the member who runs the room (the first to join). */
	public String operator;
	public Preferences owner;

	/**
	 * Before the first change, waits count from construction.
	 */
	private long lastChange = Clock.now();
	private String lastSnapshot;

	public RoomController(Communicator communicator, String channel, PlayerRegistry registry,
			RoomFactory factory, boolean botGame) {
		this.communicator = communicator;
		this.channel = channel;
		this.registry = registry;
		this.botGame = botGame;
		// The model is created before the room, which reads it when it is attached.
		createGameModel();
		PlayerInfo config = new PlayerInfo();
		config.channel = channel;
		room = factory.newRoom(config);
		factory.attachToRoom(room, this);
		// Read after newRoom, so a delay the factory set there becomes the computer's think time.
		timing.botDelay = config.delay;
	}

	public abstract GameModel getGameModel();

	public abstract void createGameModel();

	/**
	 * One step of the game; true ends the room thread.
	 */
	public abstract boolean tick();

	public abstract void playBotMove(int seat, float skill, String address);

	public String getChannel() {
		return channel;
	}

	public boolean isBotGame() {
		return botGame;
	}

	protected Game getGame() {
		return getGameModel().getModel();
	}

	public void start() {
		Thread thread = new Thread(this, "room-" + channel);
		// A daemon thread, so a room left running does not keep the JVM alive.
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public void run() {
		// stopped is volatile: set by close on another thread, the loop sees it at its next pass.
		while (!stopped) {
			if (tick()) {
				break;
			}
			try {
				Thread.sleep(timing.tickInterval);
			} catch (InterruptedException e) {
				break;
			}
		}
	}

	// timers

	public synchronized boolean hasWaited(long ms) {
		// For example, with lastChange 1000 and now 4000, hasWaited(3000) is true.
		return Clock.now() - lastChange >= ms;
	}

	protected synchronized void resetTimer() {
		lastChange = Clock.now();
	}

	/**
	 * Restarts the wait whenever the public state of the table changed since the last tick.
	 */
	public synchronized void updateTimers() {
		// The -1 view is compared with the last one. The first call always resets, because
		// lastSnapshot starts null.
		String snapshot = getGame().serializeFor(-1);
		if (!snapshot.equals(lastSnapshot)) {
			lastSnapshot = snapshot;
			resetTimer();
		}
	}

	// seats

	public synchronized boolean isBotTurn() {
		int seat = getGame().getStateModel().currentSeat;
		// The computer plays a seat when no human sits there or when its human has gone.
		return !players.containsKey(seat) || leftPlayers.contains(seat);
	}

	public synchronized boolean hasAccess(String address) {
		// The server's own moves are always accepted.
		return SERVER_ADDRESS.equals(address) || members.containsKey(address);
	}

	/**
	 * After a move of the human seated there, the seat counts as present again.
	 */
	public synchronized void registerPlayer(String address, int seat) {
		PlayerInfo info = players.get(seat);
		// Only a move from the same address clears the left mark.
		if (info != null && info.address != null && info.address.equals(address)) {
			leftPlayers.remove(seat);
		}
	}

	protected List<String> seatedNames() {
		List<String> names = new ArrayList<String>();
		for (PlayerInfo info : players.values()) {
			names.add(info.name);
		}
		return names;
	}

	protected int presentCount() {
		return players.size() - leftPlayers.size();
	}

	// sending

	protected void send(String message, String address) {
		communicator.send(message, address);
	}

	protected void sendAll(String message) {
		// Iterates over a copy of the addresses.
		for (String address : new ArrayList<String>(members.keySet())) {
			send(message, address);
		}
	}

	/**
	 * A failed move gets only its result, sent back to its sender; a move that went through goes to
	 * everyone in the room.
	 */
	public synchronized void broadcast(Move move, ResultMessage result, String address) {
		if (!result.resultCode.success) {
			// A failed move of the server's own goes to no one.
			if (!SERVER_ADDRESS.equals(address)) {
				send(result.serialize(), address);
			}
			return;
		}
		// Outgoing moves carry the room's channel as their userName.
		move.userName = channel;
		sendAll(move.serialize());
		resetTimer();
	}

	protected void sendError(ResultCode code, String address) {
		if (!SERVER_ADDRESS.equals(address)) {
			send(new ResultMessage(code).serialize(), address);
		}
	}

	// the round

	/**
	 * Deals a hand to every seat; each member gets the cards of its own seat.
	 */
	public synchronized void deal() {
		ResultMessage result = getGameModel().dealCards();
		if (!result.resultCode.success) {
			return;
		}
		Game game = getGame();
		// One token, taken after dealing, goes to every member.
		String token = game.getToken();
		for (PlayerInfo info : new ArrayList<PlayerInfo>(members.values())) {
			DealCardsMove move = MoveFactory.createDealCards();
			move.userName = channel;
			move.token = token;
			// Members without a seat inside playerCount still get the deal and the token, but no
			// cards.
			if (info.seat >= 0 && info.seat < game.getStateModel().playerCount) {
				move.cards.addAll(CardUtils.toNames(game.hands[info.seat].cards.cards));
			}
			send(move.serialize(), info.address);
		}
		resetTimer();
	}

	/**
	 * Scores the round and tells everyone the scores; in a game between people the names of the
	 * winners go along.
	 */
	public synchronized void finishGame() {
		ResultMessage result = getGameModel().finishGame();
		FinishGameMove move = MoveFactory.createFinishGame();
		// This token is the score model, not getToken.
		move.token = getGame().getScoreModel().serialize();
		if (!botGame) {
			List<String> winners = new ArrayList<String>();
			for (Map.Entry<Integer, PlayerInfo> entry : players.entrySet()) {
				// Winners are listed in seat order, since players is a TreeMap. Computer seats
				// with no human are never named.
				if (getGameModel().isWinning(entry.getKey())) {
					winners.add(entry.getValue().name);
				}
			}
			StringBuilder text = new StringBuilder();
			for (String name : winners) {
				// Names are space-joined, with commas turned into spaces so the result stays one
				// field. "Ann" and "Bo,b" give "Ann Bo b".
				text.append(text.length() > 0 ? " " : "").append(name.replace(',', ' '));
			}
			move.result = text.toString();
		}
		// Sent as the server, so a failed finish is told to no one.
		broadcast(move, result, SERVER_ADDRESS);
	}

	/**
	 * Ends the room: everyone is told they left, and the server forgets the room.
	 */
	public synchronized void close() {
		// Set first, so the room thread stops at its next check.
		stopped = true;
		for (PlayerInfo info : new ArrayList<PlayerInfo>(members.values())) {
			send(leaveMove(info).serialize(), info.address);
			// Removed only while the registry still holds this entry, so a client already in
			// another room keeps that one.
			registry.remove(info.address, info);
		}
		members.clear();
		players.clear();
		leftPlayers.clear();
		if (owner != null) {
			// The owner forgets the room and reopens it if it is one of its groups.
			owner.removeController(this);
		}
	}

	// joining and leaving

	/**
	 * A client joins the room (again, if it is in it already). It leaves any other room first.
	 */
	public void handleJoin(JoinMove move, String address) {
		// Not synchronized, so this room's lock is never held while the other room's lock is
		// taken.
		PlayerInfo elsewhere = registry.get(address);
		if (elsewhere != null && !channel.equals(elsewhere.channel) && owner != null) {
			RoomController other = owner.findController(elsewhere.channel);
			if (other != null) {
				other.leave(address);
			}
		}
		join(move, address);
	}

	protected synchronized void join(JoinMove move, String address) {
		// Bot games and rooms without a password accept any join.
		if (!botGame && password != null && password.length() > 0 && !password.equals(move.password)) {
			sendError(ResultCode.ACCESS_DENIED, address);
			return;
		}
		PlayerInfo info = members.get(address);
		// A joining address that is already a member keeps its info, name and seat.
		if (info == null) {
			info = new PlayerInfo();
			info.address = address;
			info.channel = channel;
			info.userName = move.gameName;
			info.name = uniqueName(chooseName(move));
			members.put(address, info);
			if (operator == null) {
				// The first member becomes the operator.
				operator = address;
			}
		}
		// The join's password, or "_" when empty, is passed on as the member's token.
		info.token = (move.password == null || move.password.length() == 0) ? "_" : move.password;
		registry.register(info);

		// what the newcomer needs to know of the room: the members before it, in the order they
		// came, so that its list starts with the host (TableState.isHost)
		for (PlayerInfo member : new ArrayList<PlayerInfo>(members.values())) {
			if (member != info) {
				send(joinMove(member).serialize(), address);
			}
		}
		JoinMove reply = joinMove(info);
		// 1 only when the joiner has no seat and seat 0 is not held by a present human.
		reply.seatIndex = (info.seat < 0 && !isHeld(0)) ? 1 : 0;
		for (PlayerInfo member : new ArrayList<PlayerInfo>(members.values())) {
			// Only the joiner's own copy has index 1.
			reply.index = member == info ? 1 : 0;
			send(reply.serialize(), member.address);
		}
		for (PlayerInfo seated : players.values()) {
			SeatOnPlaceMove seatMove = seatMove(seated);
			if (seated == info) {
				// its own seat, kept from before (it joins again): index 1 and its hand, as when it sat
				seatMove.index = 1;
				seatMove.players.clear();
				seatMove.players.addAll(CardUtils.toNames(getGame().hands[info.seat].cards.cards));
			}
			send(seatMove.serialize(), address);
		}
		// Only the joiner is told the player count.
		ChangeNumPlayersMove numPlayers = new ChangeNumPlayersMove();
		numPlayers.userName = channel;
		numPlayers.numPlayers = getGame().getStateModel().playerCount;
		send(numPlayers.serialize(), address);
	}

	private String chooseName(JoinMove move) {
		// In the client role every joiner is named "client" before the name is made unique.
		if (owner != null && "client".equals(owner.getRole())) {
			return "client";
		}
		if (isSet(move.playerName)) {
			return move.playerName;
		}
		return isSet(move.gameName) ? move.gameName : "player";
	}

	private static boolean isSet(String s) {
		// The strings "null" and "_" count as unset.
		return s != null && s.length() > 0 && !"null".equals(s) && !"_".equals(s);
	}

	private String uniqueName(String name) {
		String unique = name;
		// For example, "Ann" taken gives "Ann2", then "Ann3".
		for (int i = 2; findMember(unique) != null; i++) {
			unique = name + i;
		}
		return unique;
	}

	protected PlayerInfo findMember(String name) {
		for (PlayerInfo info : members.values()) {
			if (info.name.equals(name)) {
				return info;
			}
		}
		return null;
	}

	private boolean isHeld(int seat) {
		// Held only by a present human; a seat whose human left counts as free.
		return players.containsKey(seat) && !leftPlayers.contains(seat);
	}

	private JoinMove joinMove(PlayerInfo info) {
		JoinMove move = new JoinMove();
		move.userName = channel;
		move.playerName = info.name;
		move.gameName = info.userName;
		move.placeIndex = info.seat;
		move.token = info.token;
		return move;
	}

	private SeatOnPlaceMove seatMove(PlayerInfo info) {
		SeatOnPlaceMove move = MoveFactory.createSeatOnPlace(info.seat);
		move.userName = channel;
		move.placeName = info.name;
		move.players.addAll(seatedNames());
		return move;
	}

	private LeaveMove leaveMove(PlayerInfo info) {
		LeaveMove move = MoveFactory.createLeave(channel, info.name);
		return move;
	}

	/**
	 * The member leaves: everyone, the leaver too, is told.
	 */
	public synchronized void leave(String address) {
		PlayerInfo info = members.get(address);
		// Unknown addresses are ignored.
		if (info == null) {
			return;
		}
		// Sent before removal, so the leaver gets it too.
		sendAll(leaveMove(info).serialize());
		removeMember(info);
		resetTimer();
	}

	protected void removeMember(PlayerInfo info) {
		members.remove(info.address);
		registry.remove(info.address, info);
		// Freed only while the seat still points to this member.
		if (info.seat >= 0 && players.get(info.seat) == info) {
			// the others see the seat freed
			standUpSeat(info.seat);
		}
		info.seat = -1;
		if (info.address.equals(operator)) {
			// The operator role passes to the earliest remaining member, by join order, or to no
			// one.
			operator = members.isEmpty() ? null : members.keySet().iterator().next();
		}
	}

	/**
	 * The client's connection is gone. In a running game its seat is kept for it and played by the
	 * computer; otherwise it leaves.
	 */
	public synchronized void onDisconnect(String address) {
		PlayerInfo info = members.get(address);
		if (info == null) {
			return;
		}
		if (getGame().getStateModel().isPlaying() && info.seat >= 0 && players.get(info.seat) == info) {
			// The seat stays in players, marked as left, and no Leave is sent to anyone.
			leftPlayers.add(info.seat);
			members.remove(address);
			registry.remove(address, info);
			if (address.equals(operator)) {
				operator = members.isEmpty() ? null : members.keySet().iterator().next();
			}
		} else {
			leave(address);
		}
	}

	/**
	 * Sends the address the whole table as its seat sees it.
	 */
	public synchronized void sendStatus(String address) {
		PlayerInfo info = members.get(address);
		int seat = (info == null) ? -1 : info.seat;
		Game game = getGame();
		// Current seat, the seat's view, then the channel with commas as spaces. statusCode is -1
		// for non-members.
		StatusMove move = MoveFactory.createStatus(game.getStateModel().currentSeat + ","
				+ game.serializeFor(seat) + "," + channel.replace(',', ' '));
		move.userName = channel;
		move.statusCode = seat;
		send(move.serialize(), address);
	}

	/**
	 * The entry of this room in a FindGames answer.
	 */
	public synchronized String describeForList() {
		// Humans who left are not counted as seated. A non-empty password marks the room locked.
		return FindGamesMessage.describeGame(channel, presentCount(), getGame().getStateModel().playerCount,
				getGame().getStateModel().isPlaying(), password != null && password.length() > 0);
	}

	// moves

	/**
	 * Every move but drops and takes. Errors go back to the sender alone. Moves the server has no
	 * use for (Results, other ModifyGame keys) are passed over without an answer.
	 */
	public synchronized void handleMove(Move move, String address) {
		String name = move.messageName;
		GameModel rules = getGameModel();
		PlayerInfo sender = members.get(address);
		if ("StartGame".equals(name)) {
			ResultMessage result = rules.startGame((StartGameMove) move);
			// The token is taken after startGame, whatever the result.
			move.token = getGame().getToken();
			broadcast(move, result, address);
		} else if ("StopGame".equals(name)) {
			// Only the operator may stop a game.
			if (!address.equals(operator)) {
				sendError(ResultCode.NOT_OPERATOR, address);
				return;
			}
			broadcast(move, rules.stopGame((StopGameMove) move), address);
		} else if ("ResetScore".equals(name)) {
			rules.resetScores();
			broadcast(move, new ResultMessage(ResultCode.SUCCESS), address);
		} else if ("ChangeNumPlayers".equals(name)) {
			changeNumPlayers((ChangeNumPlayersMove) move, address);
		} else if ("SeatOnPlace".equals(name)) {
			seatOnPlace((SeatOnPlaceMove) move, sender, address);
		} else if ("StandUp".equals(name)) {
			standUp((StandUpMove) move, address);
		} else if ("Leave".equals(name)) {
			leave(address);
		} else if ("KickUser".equals(name)) {
			kick((KickUserMove) move, address);
		} else if ("UserInfo".equals(name)) {
			if (sender != null) {
				sender.info = ((UserInfoMove) move).info;
			}
			broadcast(move, new ResultMessage(ResultCode.SUCCESS), address);
		} else if ("Status".equals(name)) {
			sendStatus(address);
		} else if ("Spy".equals(name)) {
			spy(sender, address);
		} else if ("ModifyGame".equals(name)) {
			ModifyGameMove modify = (ModifyGameMove) move;
			if (botGame && "0".equals(modify.key)) {
				// Key "0" in a bot game sets the skill, clamped to 0..1. A value of 1.7 becomes 1.
				botSkill = Math.max(0f, Math.min(1f, modify.value));
			}
		} else if ("Timeout".equals(name)) {
			int seat = ((TimeoutMove) move).column;
			// A Timeout for a seat that is not on turn is ignored.
			if (getGame().getStateModel().currentSeat == seat) {
				playBotMove(seat, botSkill, address);
			}
		}
	}

	private void changeNumPlayers(ChangeNumPlayersMove move, String address) {
		ResultMessage result = getGameModel().changeNumPlayers(move.numPlayers);
		if (result.resultCode.success) {
			// Iterates a copy because standUpSeat removes from players. Going from 4 to 2 players
			// frees seats 2 and 3.
			for (Integer seat : new ArrayList<Integer>(players.keySet())) {
				if (seat >= move.numPlayers) {
					standUpSeat(seat);
				}
			}
		}
		broadcast(move, result, address);
	}

	private void seatOnPlace(SeatOnPlaceMove move, PlayerInfo sender, String address) {
		int seat = move.seat;
		// The sender must be a member, and the seat within 0..playerCount-1.
		if (sender == null || seat < 0 || seat >= getGame().getStateModel().playerCount) {
			sendError(ResultCode.ERROR, address);
			return;
		}
		PlayerInfo holder = players.get(seat);
		if (holder != null && holder != sender) {
			// A seat whose human left may be taken; the old holder loses it.
			if (!leftPlayers.contains(seat)) {
				sendError(ResultCode.PLACE_ALREADY_TAKEN, address);
				return;
			}
			holder.seat = -1;
		}
		// The sender's previous seat is freed without a StandUp.
		if (sender.seat >= 0 && sender.seat != seat && players.get(sender.seat) == sender) {
			players.remove(sender.seat);
			leftPlayers.remove(sender.seat);
		}
		players.put(seat, sender);
		// The new sitter counts as present.
		leftPlayers.remove(seat);
		sender.seat = seat;
		// As with Join, the sitter's own copy has index 1; it lists the seat's hand, which the
		// client lays out again in its own order.
		for (PlayerInfo member : new ArrayList<PlayerInfo>(members.values())) {
			SeatOnPlaceMove reply = seatMove(sender);
			if (member == sender) {
				reply.index = 1;
				reply.players.clear();
				reply.players.addAll(CardUtils.toNames(getGame().hands[seat].cards.cards));
			}
			send(reply.serialize(), member.address);
		}
		resetTimer();
	}

	private void standUp(StandUpMove move, String address) {
		PlayerInfo holder = players.get(move.seat);
		if (holder == null) {
			sendError(ResultCode.ERROR, address);
		} else if (!address.equals(holder.address) && !address.equals(operator)) {
			sendError(ResultCode.NOT_OPERATOR, address);
		} else {
			standUpSeat(move.seat);
		}
	}

	private void standUpSeat(int seat) {
		PlayerInfo holder = players.remove(seat);
		leftPlayers.remove(seat);
		if (holder != null) {
			holder.seat = -1;
		}
		// Sent as the server, with success, so everyone hears of it and the timer resets.
		broadcast(MoveFactory.createStandUp(seat), new ResultMessage(ResultCode.SUCCESS), SERVER_ADDRESS);
	}

	private void kick(KickUserMove move, String address) {
		PlayerInfo target = findMember(move.playerName);
		// Only the operator may kick.
		if (!address.equals(operator)) {
			sendError(ResultCode.NOT_OPERATOR, address);
		} else if (target == null) {
			sendError(ResultCode.ERROR, address);
		} else {
			// Broadcast before removal, so the kicked member gets it. removeMember sends no Leave.
			broadcast(move, new ResultMessage(ResultCode.SUCCESS), address);
			removeMember(target);
		}
	}

	/**
	 * Shows the asker the hands of the other seats that still hold cards.
	 */
	private void spy(PlayerInfo sender, String address) {
		Game game = getGame();
		int own = (sender == null) ? -1 : sender.seat;
		SpyMove move = MoveFactory.createSpy(own);
		move.userName = channel;
		for (int seat = 0; seat < game.getStateModel().playerCount; seat++) {
			Hand hand = game.hands[seat];
			// Skips the asker's own seat, null hands and empty hands. counts and groups stay
			// parallel.
			if (seat != own && hand != null && !hand.cards.cards.isEmpty()) {
				move.counts.add(seat);
				move.groups.add(CardUtils.toNames(hand.cards.cards));
			}
		}
		send(move.serialize(), address);
	}
}

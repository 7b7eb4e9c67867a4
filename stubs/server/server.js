// Stand-in for the app's chat server, which can't be had: socket.io events and the HTTP file calls,
// with all state in memory. One-time codes are printed on the console instead of sent by SMS.
'use strict';
const http = require('http');
const crypto = require('crypto');
const fs = require('fs');
const path = require('path');
const { Server } = require('socket.io');

const users = new Map();    // guid_id -> user
const sessions = new Map(); // session_token -> session
const codes = new Map();    // phone -> {code, tries, sent: [times]}
const files = new Map();    // file_id -> {data, name, type, size, owner}
const messages = [];        // every message, in id order
let nextId = 1;

const rnd = (n) => crypto.randomBytes(n).toString('hex');
const pad = (n) => String(n).padStart(2, '0');
const stamp = (sep, d = new Date()) =>
    `${d.getFullYear()}${sep}${pad(d.getMonth() + 1)}${sep}${pad(d.getDate())} ${pad(d.getHours())}:${pad(d.getMinutes())}:${pad(d.getSeconds())}`;
const USERNAME = /^[a-zA-Z][a-zA-Z0-9_]{3,30}[a-zA-Z0-9]$/;
const TOKENS = ['token1', 'token2', 'token3', 'token4', 'token5', 'token6'];

// The session that the login fields of d belong to, or null.
function session(d) {
    const s = d && sessions.get(d.session_token);
    return s && s.device_id === d.device_id && TOKENS.every((t) => s[t] === d[t]) ? s : null;
}

function newSession(user, d, ip) {
    const s = { id: String(nextId++), user: user.id, session_token: rnd(24), device_id: d.device_id || rnd(8),
        device_name: d.device_name || 'unknown', device_type: d.device_type || 'android', fcm_token: d.fcm_token || '',
        ip_address: ip, created_at: stamp('-'), last_active: stamp('-') };
    TOKENS.forEach((t) => { s[t] = rnd(16); });
    sessions.set(s.session_token, s);
    const r = { check: 'no', error: 'no', device_id: s.device_id, session_token: s.session_token };
    TOKENS.forEach((t) => { r[t] = s[t]; });
    return r;
}

const online = (u) => (io.sockets.adapter.rooms.get('u' + u.id) ? 'online' : u.lastSeen);
const str = (v) => (v === undefined || v === null || v === '' ? 'null' : String(v));
const profile = (u) => ({ guid_id: u.id, phone: u.phone, username: u.username, name: u.name, avatar: u.avatar, bio: u.bio,
    email: u.email, theme_color: u.theme_color, verify: u.verify, is_online: online(u) });
const toUser = (id, ev, data) => io.to('u' + id).emit(ev, data);

// Messages between a and b that a still sees, oldest first.
const chat = (a, b) => messages.filter((m) => ((m.from === a && m.to === b) || (m.from === b && m.to === a)) && !m.hidden.has(a));
const unread = (me, peer) => chat(me, peer).filter((m) => m.from === peer && !m.seen).length;
const peersOf = (me) => [...new Set(messages.filter((m) => m.from === me || m.to === me).map((m) => (m.from === me ? m.to : m.from)))];

// One message as `me` sees it.
function view(m, me) {
    const r = m.reply !== 'null' && messages.find((x) => x.id === m.reply);
    return { id: String(m.id), guid_id: m.from === me ? m.to : m.from, sender_id: m.from === me ? 'me' : 'ho', text: m.text,
        time: m.time, seen: m.seen ? 'ok' : 'no', reply: String(m.reply), more: m.more, model: m.model,
        reply_message: r ? { id: String(r.id), text: r.text, model: r.model, sender_id: r.from === me ? 'me' : 'ho' } : null };
}

// The chat-list row of me's chat with peer, or null when me sees no message in it.
function chatRow(me, peer) {
    const list = chat(me, peer);
    const last = list[list.length - 1];
    if (!last) return null;
    const p = users.get(peer);
    return { guid_id: peer, name: p.name, profile: p.avatar, online: online(p), verify: p.verify, sender_type: 'user',
        text: last.text, time: last.time, model: last.model, more: last.more, non_seen: String(unread(me, peer)),
        sender: last.from === me ? 'me' : 'ho', end_seen: last.seen ? 'ok' : 'no' };
}

// Tells both users of the chat how its last message now looks in their chat lists.
function chatChanged(a, b, isNew) {
    for (const [me, peer] of a === b ? [[a, b]] : [[a, b], [b, a]]) {
        const row = chatRow(me, peer);
        if (!row) toUser(me, 'delete chat', { guid_id: peer });
        else toUser(me, isNew && chat(me, peer).length === 1 ? 'new chat' : 'update chat text', row);
    }
}

// Marks the messages from peer to me up to id (all when id is null) as seen and tells both users
// ("seen all" when id is null or asAll is set, else "set seen" per message).
function markSeen(me, peer, id, asAll) {
    const now = chat(me, peer).filter((m) => m.from === peer && !m.seen && (id === null || m.id <= id));
    now.forEach((m) => { m.seen = true; });
    if (!now.length) return;
    if (id === null || asAll) toUser(peer, 'seen all', { guid_id: me });
    else now.forEach((m) => toUser(peer, 'set seen', { guid_id: me, id: String(m.id) }));
    const row = chatRow(peer, me);
    if (row && row.end_seen === 'ok') toUser(peer, 'end seen', { guid_id: me });
    toUser(me, 'update seen', { guid_id: peer, non_seen: String(unread(me, peer)) });
}

// A page of me's chat with peer: count messages before or after id, or the newest ones.
function page(list, me, count, before, after) {
    let from = 0, to = list.length;
    if (after) { from = list.findIndex((m) => m.id > after); if (from < 0) from = list.length; to = Math.min(list.length, from + count); }
    else { if (before) to = list.findIndex((m) => m.id >= before); if (to < 0) to = list.length; from = Math.max(0, to - count); }
    return pageOf(list, me, from, to);
}
function pageOf(list, me, from, to) {
    const part = list.slice(from, to);
    return { messages: part.map((m) => view(m, me)), has_older: from > 0, has_newer: to < list.length,
        older_cursor: part.length ? String(part[0].id) : null, newer_cursor: part.length ? String(part[part.length - 1].id) : null };
}

function broadcastOnline(u) {
    peersOf(u.id).forEach((p) => toUser(p, 'update online', { guid_id: u.id, online: online(u) }));
}

function fileMore(d, f) {
    return JSON.stringify({ file: { file_id: d.file_id, name: str(d.name || f.name), model: d.model, size: f.size,
        audio_size: str(d.audio_size) } });
}

// Socket events that need a login; each handler gets (data, user, session, socket) and returns the reply, if any.
const authed = {
    'online': () => {},
    'join': () => {},
    'get info me': (d, u) => profile(u),
    'get info guid id': (d, u) => {
        const p = users.get(String(d.guid_id));
        if (!p) return { guid_id: '', error: 'not found', is_contact: false };
        // A contact is a user one has a chat with, as in "get contacts".
        const contact = peersOf(u.id).includes(p.id);
        return Object.assign(profile(p), { is_contact: contact }, contact ? { contact_name: p.name, contact_phone: p.phone } : {});
    },
    'find id': (d) => {
        const p = [...users.values()].find((x) => x.username.toLowerCase() === String(d.username).toLowerCase());
        return p ? profile(p) : { guid_id: '', username: str(d.username) };
    },
    'search users': (d, u) => {
        const q = String(d.text || '').replace(/^@/, '').toLowerCase();
        const found = q ? [...users.values()].filter((x) => x.id !== u.id && (x.username.toLowerCase().includes(q) || x.name.toLowerCase().includes(q))) : [];
        return { success: true, total: found.length, users: found.map((x) => ({ guid_id: x.id, username: x.username, name: x.name,
            avatar: x.avatar, is_online: online(x), verify: x.verify })) };
    },
    'check username': (d, u) => {
        const n = String(d.username || '');
        const owner = [...users.values()].find((x) => x.username.toLowerCase() === n.toLowerCase());
        return { username: n, status: USERNAME.test(n) && (!owner || owner === u) ? 'ok' : 'no' };
    },
    'edit username': (d, u) => {
        const r = authed['check username'](d, u);
        if (r.status !== 'ok') return { error: 'no username', username: r.username };
        u.username = r.username;
        return { error: 'ok', username: u.username };
    },
    'edit info': (d, u) => {
        const name = String(d.name || '').trim();
        if (!name || name.length > 20) return { error: 'no name' };
        u.name = name;
        u.bio = str(String(d.bio || '').trim());
        return { error: 'ok', name: u.name, bio: u.bio };
    },
    'update avatar': (d, u) => {
        const f = files.get(d.file_id);
        if (!f || f.owner !== u.id) return { status: 'no' };
        if (f.size > 1024 * 1024) return { status: 'size' };
        u.avatar = d.file_id;
        return { status: 'ok', avatar: u.avatar };
    },
    'get contacts': (d, u) => {
        // The chat partners, and the users whose phones the address book sent.
        const phones = Array.isArray(d.phones) ? d.phones.map((p) => String(p).replace(/^0/, '+98')) : [];
        const peers = peersOf(u.id);
        const list = [...users.values()].filter((x) => x.id !== u.id && (peers.includes(x.id) || phones.includes(x.phone)));
        return list.map((x) => ({ id: x.id, guid_id: x.id, name: x.name, phone: x.phone, avatar: x.avatar, is_online: online(x) }));
    },
    'get list chat': (d, u) => {
        const rows = peersOf(u.id).map((p) => chatRow(u.id, p)).filter(Boolean).sort((a, b) => (a.time < b.time ? 1 : -1));
        // The cursor is the next_cursor object of the page before, sent back as it came.
        const at = Number(d.cursor && d.cursor.offset) || 0, limit = Number(d.limit) || 14;
        const more = at + limit < rows.length;
        return { chats: rows.slice(at, at + limit), has_more: more, next_cursor: more ? { offset: at + limit } : null };
    },
    'get list message': (d, u) => {
        const peer = String(d.guid_id);
        const r = Object.assign({ guid_id: peer }, page(chat(u.id, peer), u.id, Number(d.limit) || 30, Number(d.before_id) || 0, Number(d.after_id) || 0));
        // The peer's messages up to the newest of the page are read: told as for "seen all".
        const last = r.messages.length ? Number(r.messages[r.messages.length - 1].id) : 0;
        markSeen(u.id, peer, last, true);
        return r;
    },
    'jump message id': (d, u) => {
        const list = chat(u.id, String(d.guid_id));
        const at = list.findIndex((m) => m.id === Number(d.id));
        if (at < 0) return { success: false, error: 'not found' };
        return Object.assign({ success: true, guid_id: String(d.guid_id), target_id: String(d.id) },
            pageOf(list, u.id, Math.max(0, at - 15), Math.min(list.length, at + 15)));
    },
    'send message': (d, u) => {
        const peer = String(d.guid_id);
        if (!users.has(peer)) return;
        const m = { id: nextId++, from: u.id, to: peer, text: String(d.text || ''), time: stamp('-'), seen: false,
            model: d.file_id ? String(d.model || 'file') : 'text', more: 'null', hidden: new Set(),
            reply: messages.some((x) => x.id === Number(d.reply)) ? Number(d.reply) : 'null' };
        if (d.file_id) {
            const f = files.get(d.file_id);
            if (!f) return;
            m.more = fileMore(d, f);
        }
        messages.push(m);
        toUser(u.id, 'new message', view(m, u.id));
        if (peer !== u.id) toUser(peer, 'new message', view(m, peer));
        else m.seen = true;
        chatChanged(u.id, peer, true);
    },
    'edit message': (d, u) => {
        const m = messages.find((x) => x.id === Number(d.id) && x.from === u.id && x.model === 'text');
        if (!m || !String(d.text || '').trim()) return;
        m.text = String(d.text);
        toUser(m.from, 'update message text', { guid_id: m.to, id: String(m.id), text: m.text });
        if (m.to !== m.from) toUser(m.to, 'update message text', { guid_id: m.from, id: String(m.id), text: m.text });
        chatChanged(m.from, m.to, false);
    },
    'delete message': (d, u) => {
        const i = messages.findIndex((x) => x.id === Number(d.id) && (x.from === u.id || x.to === u.id) && !x.hidden.has(u.id));
        if (i < 0) return;
        const m = messages[i];
        const peer = m.from === u.id ? m.to : m.from;
        if (d.delete === 'all') {
            messages.splice(i, 1);
            if (peer !== u.id) toUser(peer, 'delete message', { guid_id: u.id, id: String(m.id) });
        } else m.hidden.add(u.id);
        toUser(u.id, 'delete message', { guid_id: peer, id: String(m.id) });
        chatChanged(u.id, peer, false);
    },
    'set seen': (d, u) => markSeen(u.id, String(d.guid_id), Number(d.id)),
    'seen all': (d, u) => markSeen(u.id, String(d.guid_id), null),
    'typing': (d, u) => { if (String(d.guid_id) !== u.id) toUser(String(d.guid_id), 'typing', { guid_id: u.id }); },
    'sending file': (d, u) => { if (String(d.guid_id) !== u.id) toUser(String(d.guid_id), 'sending file', { guid_id: u.id }); },
    'get devices': (d, u) => ({ devices: [...sessions.values()].filter((s) => s.user === u.id).map((s) => ({ id: s.id,
        session_token: s.session_token, device_name: s.device_name, device_type: s.device_type, device_id: s.device_id,
        ip_address: s.ip_address, last_active: s.last_active, created_at: s.created_at })) }),
    'terminate device': (d, u, me) => {
        const s = [...sessions.values()].find((x) => x.user === u.id && x.session_token === d.device_session && x !== me);
        if (s) endSession(s);
        return { success: !!s };
    },
    'terminate all devices': (d, u, me) => {
        [...sessions.values()].filter((s) => s.user === u.id && s !== me).forEach(endSession);
        return { success: true };
    },
};
const replyName = { 'get devices': 'devices list', 'terminate device': 'device terminated', 'terminate all devices': 'all devices terminated' };

function endSession(s) {
    sessions.delete(s.session_token);
    io.in('s' + s.session_token).emit('session terminated', { error: 'session' });
    io.in('s' + s.session_token).socketsLeave(['u' + s.user, 's' + s.session_token]);
}

function checkNumber(phone) {
    const now = Date.now();
    const c = codes.get(phone) || { sent: [] };
    c.sent = c.sent.filter((t) => now - t < 10 * 60 * 1000);
    const r = { check: /^\+98\d{10}$/.test(phone) ? 'no' : 'ok', spam: 'no', limit: c.sent.length >= 5 ? 'ok' : 'no' };
    if (r.check === 'no' && r.limit === 'no') {
        c.sent.push(now);
        c.code = String(crypto.randomInt(10000, 100000));
        c.tries = 0;
        codes.set(phone, c);
        console.log(`code for ${phone}: ${c.code}`);
    }
    return r;
}

// Checks the code sent to d.phone; null when it is right, else the error reply.
function wrongCode(d) {
    const c = codes.get(d.phone);
    if (!c || !c.code) return { check: '0', error: 'phone not found' };
    if (c.code === String(d.code)) return null;
    if (++c.tries >= 5) { c.code = null; return { check: '0', error: 'limit check' }; }
    return { check: c.tries === 1 ? '0' : String(c.tries), error: 'code no' };
}

const io = new Server({ maxHttpBufferSize: 1e7 });
io.on('connection', (socket) => {
    const ip = socket.handshake.address;
    socket.on('check number', (phone) => socket.emit('check number', checkNumber(String(phone))));
    socket.on('check code', (d = {}) => {
        const err = wrongCode(d);
        if (err) return socket.emit('check code', err);
        const u = [...users.values()].find((x) => x.phone === d.phone);
        if (!u) return socket.emit('check code', { check: 'ok', error: 'no' }); // new number: the app asks for name and username
        codes.delete(d.phone);
        socket.emit('check code', newSession(u, d, ip));
    });
    socket.on('register user', (d = {}) => {
        const err = wrongCode(d);
        if (err) return socket.emit('register user', { error: err.error });
        let u = [...users.values()].find((x) => x.phone === d.phone);
        if (!u) {
            const name = String(d.name || '').trim(), username = String(d.username || '');
            if (!name || name.length > 20) return socket.emit('register user', { error: 'no name' });
            if (!USERNAME.test(username) || [...users.values()].some((x) => x.username.toLowerCase() === username.toLowerCase())) {
                return socket.emit('register user', { error: 'no username' });
            }
            u = { id: String(nextId++), phone: d.phone, name, username, avatar: 'null', bio: 'null', email: 'null',
                theme_color: 'blue', verify: 'no', lastSeen: stamp('/') };
            users.set(u.id, u);
        }
        codes.delete(d.phone);
        socket.emit('register user', Object.assign(newSession(u, d, ip), { error: 'ok' }));
    });
    for (const ev of Object.keys(authed)) {
        socket.on(ev, (d = {}) => {
            const s = session(d);
            if (!s) return socket.emit('session terminated', { error: 'session' });
            const u = users.get(s.user);
            s.last_active = stamp('-');
            const wasOnline = online(u) === 'online';
            socket.data.user = u;
            socket.join(['u' + u.id, 's' + s.session_token]);
            if (!wasOnline) broadcastOnline(u);
            const r = authed[ev](d, u, s, socket);
            if (r !== undefined) socket.emit(replyName[ev] || ev, r);
        });
    }
    socket.on('disconnect', () => {
        const u = socket.data.user;
        if (u && !io.sockets.adapter.rooms.get('u' + u.id)) {
            u.lastSeen = stamp('/');
            broadcastOnline(u);
        }
    });
});

// Splits a multipart body into {name: {filename, data}}.
function multipart(body, type) {
    const m = /boundary=(?:"([^"]+)"|([^;]+))/.exec(type || '');
    const parts = {};
    if (!m) return parts;
    const sep = Buffer.from('--' + (m[1] || m[2]));
    let at = body.indexOf(sep);
    while (at >= 0) {
        const start = at + sep.length + 2;
        const next = body.indexOf(sep, start);
        if (next < 0) break;
        const head = body.indexOf('\r\n\r\n', start);
        const h = body.slice(start, head).toString();
        const name = /[; ]name="([^"]*)"/.exec(h), file = /filename="([^"]*)"/.exec(h);
        if (name) parts[name[1]] = { filename: file && file[1], data: body.slice(head + 4, next - 2) };
        at = next;
    }
    return parts;
}

function send(res, code, body, type = 'application/json') {
    const data = Buffer.isBuffer(body) ? body : Buffer.from(JSON.stringify(body));
    res.writeHead(code, { 'Content-Type': type, 'Content-Length': data.length });
    res.end(data);
}

const server = http.createServer((req, res) => {
    const chunks = [];
    req.on('data', (c) => chunks.push(c));
    req.on('end', () => {
        const body = Buffer.concat(chunks);
        if (req.method === 'GET' && req.url.startsWith('/upload/')) {
            const name = decodeURIComponent(req.url.slice(8));
            const f = [...files.values()].reverse().find((x) => x.name === name);
            return f ? send(res, 200, f.data, name.endsWith('.mp4') ? 'video/mp4' : 'application/octet-stream') : send(res, 404, { success: false });
        }
        if (req.method !== 'POST') return send(res, 404, { success: false });
        if (req.url === '/upload') {
            const p = multipart(body, req.headers['content-type']);
            const d = {};
            for (const k of Object.keys(p)) if (k !== 'file') d[k] = p[k].data.toString();
            const s = session(d);
            if (!s) return send(res, 401, { success: false, error: 'session' });
            if (!p.file) return send(res, 400, { success: false, error: 'file' });
            const id = rnd(12);
            files.set(id, { data: p.file.data, name: p.file.filename || id, type: d.file_type || 'file', size: p.file.data.length, owner: s.user });
            return send(res, 200, { success: true, file_id: id });
        }
        let d;
        try { d = JSON.parse(body.toString() || '{}'); } catch (e) { return send(res, 400, { success: false }); }
        if (req.url === '/getEmoji') {
            if (!session(d)) return send(res, 401, { success: false, error: 'session' });
            // Animated emoji art is read from emoji/<emoji>.png beside this file; an emoji without one is not found.
            const art = path.join(__dirname, 'emoji', path.basename(String(d.emoji)) + '.png');
            return fs.existsSync(art) ? send(res, 200, fs.readFileSync(art), 'image/png') : send(res, 200, { success: false });
        }
        if (req.url === '/getFile') {
            if (!session(d)) return send(res, 401, { success: false, error: 'session' });
            const f = files.get(d.file_id);
            return f ? send(res, 200, f.data, 'application/octet-stream') : send(res, 404, { success: false });
        }
        send(res, 404, { success: false });
    });
});

io.attach(server);
const port = Number(process.env.PORT) || 28282;
server.listen(port, '127.0.0.1', () => console.log(`chat server on http://127.0.0.1:${port}`));

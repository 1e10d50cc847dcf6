#!/usr/bin/python3
"""Stand-in for a D-Trust card 2048 in a card reader: the card with the signature application
D27600006601 that DTrustCard talks to, put into Debian's virtual PC/SC reader (vsmartcard-vpcd,
a pcscd driver). It connects to vpcd on 127.0.0.1:35963 (each message: 2-byte big-endian length,
then the payload; a 1-byte payload is 0 power off, 1 power on, 2 reset, 4 ATR request, anything
else an APDU) and answers SELECT, READ BINARY, VERIFY, CHANGE REFERENCE DATA, MSE, PSO compute
digital signature (PKCS#1 or RSA-PSS) and decipher, GET CHALLENGE with the RSA keys and
certificates that mkcard.sh makes:
  MF 3F00 with EF.GDO 2F02 (tag 5A: IIN D276000321 and the card number),
  DF D27600006601 with EF C000 (signature certificate, key 84, PIN 81: transport PIN 12345 until
  the first change) and EF C500 (authentication/decryption certificate, key 81, PIN 01: 123456).
PIN states and retry counters (3) live as long as the process. A control port on 127.0.0.1 takes
one line: reset (fresh PIN state), remove (the card leaves the reader), insert; it answers ok.
Usage: dtrustcard.py DIR [VPCDPORT [CONTROLPORT]]
"""
import contextlib
import functools
import os
import socket
import sys
import threading
import time

from cryptography import x509
from cryptography.hazmat.primitives import hashes
from cryptography.hazmat.primitives.asymmetric import padding, utils
from cryptography.hazmat.primitives.serialization import Encoding, load_pem_private_key

ATR = bytes.fromhex("3B8C8001") + b"D-TRUST card"  # T=1, historical bytes, TCK below
ATR += bytes([functools.reduce(int.__xor__, ATR[1:])])
AID = bytes.fromhex("D27600006601")
GDO = bytes.fromhex("5A0AD2760003210123456789")
PSS = {0x10: hashes.SHA1, 0x30: hashes.SHA256, 0x40: hashes.SHA384, 0x50: hashes.SHA512, 0x60: hashes.SHA224}


def load(d, name):
    key = load_pem_private_key(open(os.path.join(d, name + ".key"), "rb").read(), None)
    cert = x509.load_pem_x509_certificate(open(os.path.join(d, name + ".crt"), "rb").read())
    return key, cert.public_bytes(Encoding.DER)


class Card:
    def __init__(self, d):
        sig, sig_cert = load(d, "sig")
        aut, aut_cert = load(d, "aut")
        self.files = {("MF", 0x2F02): GDO, ("SIG", 0xC000): sig_cert, ("SIG", 0xC500): aut_cert}
        self.keys = {0x84: (sig, 0x81), 0x81: (aut, 0x01)}  # key reference: RSA key, PIN it needs
        self.lock = threading.Lock()
        self.reset()

    def reset(self):
        # PIN reference: [PIN, tries left, transport PIN while the PIN is not yet set]
        self.pins = {0x81: [None, 3, b"12345"], 0x01: [b"123456", 3, None]}
        self.power()

    def power(self):
        self.df, self.ef, self.verified, self.se = "MF", None, set(), {}

    def apdu(self, c):
        with self.lock:
            ins, p1, p2 = c[1:4]
            data, le = b"", 0  # Le only matters to READ BINARY and GET CHALLENGE (case 2)
            if len(c) == 5:
                le = c[4]
            elif len(c) == 7 and c[4] == 0:
                le = c[5] << 8 | c[6]
            elif len(c) > 5 and c[4] == 0:  # extended Lc
                data = c[7:7 + (c[5] << 8 | c[6])]
            elif len(c) > 5:
                data = c[5:5 + c[4]]
            handler = {0xA4: self.select, 0xB0: self.read, 0x20: self.verify, 0x24: self.change,
                       0x22: self.mse, 0x2A: self.pso, 0x84: self.challenge}.get(ins)
            return handler(p1, p2, data, le) if handler else b"\x6D\x00"

    def select(self, p1, p2, data, le):
        if p1 == 4:
            if data != AID:
                return b"\x6A\x82"
            self.df, self.ef = "SIG", None
            return b"\x90\x00" if p2 == 0x0C else b"\x6F\x08\x84\x06" + AID + b"\x90\x00"
        fid = int.from_bytes(data, "big")
        if p1 in (0, 1) and fid == 0x3F00:
            self.df, self.ef = "MF", None
            return b"\x90\x00" if p2 == 0x0C else b"\x62\x03\x82\x01\x38\x90\x00"
        if p1 not in (0, 2) or (self.df, fid) not in self.files:
            return b"\x6A\x82"
        self.ef = (self.df, fid)
        size = len(self.files[self.ef]).to_bytes(2, "big")
        return b"\x90\x00" if p2 == 0x0C else b"\x62\x0B\x80\x02" + size + b"\x82\x01\x01\x83\x02" + data + b"\x90\x00"

    def read(self, p1, p2, data, le):
        if p1 & 0x80:
            return b"\x6A\x81"
        if self.ef is None:
            return b"\x69\x86"
        content, offset, le = self.files[self.ef], p1 << 8 | p2, le or 256
        if offset > len(content):
            return b"\x6B\x00"
        part = content[offset:offset + le]
        return part + (b"\x62\x82" if len(part) < le else b"\x90\x00")

    def verify(self, p1, p2, data, le):
        pin = self.pins.get(p2)
        if p1 != 0 or pin is None:
            return b"\x6A\x88"
        if pin[0] is None:
            return b"\x69\x84"
        if not data:
            return b"\x90\x00" if p2 in self.verified else self.tries(pin)
        return self.check(p2, pin, data)

    def check(self, ref, pin, given):
        if pin[1] == 0:
            return b"\x69\x83"
        if given != (pin[0] if pin[2] is None else pin[2]):
            self.verified.discard(ref)
            pin[1] -= 1
            return bytes([0x63, 0xC0 | pin[1]])
        pin[1] = 3
        self.verified.add(ref)
        return b"\x90\x00"

    def tries(self, pin):
        return bytes([0x63, 0xC0 | pin[1]]) if pin[1] else b"\x69\x83"

    def change(self, p1, p2, data, le):
        pin = self.pins.get(p2)
        if p1 != 0 or pin is None:
            return b"\x6A\x88"
        n = len(pin[0] if pin[2] is None else pin[2])
        old, new = data[:n], data[n:]
        if not 6 <= len(new) <= 8 or not new.isdigit():
            return b"\x6A\x80"
        sw = self.check(p2, pin, old)
        if sw == b"\x90\x00":
            pin[0], pin[2] = new, None
        return sw

    def mse(self, p1, p2, data, le):
        if p1 != 0x41 or p2 not in (0xB6, 0xB8):
            return b"\x6A\x86"
        tlv, i = {}, 0
        while i + 1 < len(data):
            tlv[data[i]], i = data[i + 2:i + 2 + data[i + 1]], i + 2 + data[i + 1]
        if tlv.get(0x84, b"\0")[0] not in self.keys:
            return b"\x6A\x88"
        self.se[p2] = tlv[0x84][0], tlv.get(0x89, b"")  # key, algorithm: 13 33 hash = RSA-PSS
        return b"\x90\x00"

    def pso(self, p1, p2, data, le):
        template = {(0x9E, 0x9A): 0xB6, (0x80, 0x86): 0xB8}.get((p1, p2))
        if template is None:
            return b"\x6A\x86"
        if template not in self.se:
            return b"\x69\x85"
        keyref, alg = self.se[template]
        key, pin = self.keys[keyref]
        if pin not in self.verified:
            return b"\x69\x82"
        numbers = key.private_numbers()
        n, d = numbers.public_numbers.n, numbers.d
        k = (n.bit_length() + 7) // 8
        if template == 0xB6 and alg[:2] == b"\x13\x33":  # RSA-PSS over the hash, salt as long as the hash
            h = PSS.get(alg[2]) if len(alg) == 3 else None
            if h is None or len(data) != h.digest_size:
                return b"\x6A\x80"
            return key.sign(data, padding.PSS(padding.MGF1(h()), h.digest_size), utils.Prehashed(h())) + b"\x90\x00"
        if template == 0xB6:  # compute digital signature: PKCS#1 type 1 padding of the DigestInfo
            if len(data) > k - 11:
                return b"\x6A\x80"
            block = b"\x00\x01" + b"\xFF" * (k - 3 - len(data)) + b"\x00" + data
        else:  # decipher: padding indicator 00, then the cryptogram; the plain block comes back
            if data[:1] != b"\x00" or int.from_bytes(data[1:], "big") >= n:
                return b"\x6A\x80"
            block = data[1:]
        return pow(int.from_bytes(block, "big"), d, n).to_bytes(k, "big") + b"\x90\x00"

    def challenge(self, p1, p2, data, le):
        return os.urandom(le or 8) + b"\x90\x00"


def recv(sock, n):
    buf = b""
    while len(buf) < n:
        chunk = sock.recv(n - len(buf))
        if not chunk:
            raise ConnectionError("vpcd closed the connection")
        buf += chunk
    return buf


def run(card, port, inserted, current):
    while True:
        inserted.wait()
        try:
            sock = socket.create_connection(("127.0.0.1", port))
        except OSError:
            time.sleep(1)
            continue
        current[0] = sock
        try:
            while inserted.is_set():
                msg = recv(sock, int.from_bytes(recv(sock, 2), "big"))
                if len(msg) == 1:
                    if msg[0] in (0, 2):
                        with card.lock:
                            card.power()
                    if msg[0] == 4:
                        sock.sendall(len(ATR).to_bytes(2, "big") + ATR)
                    continue
                answer = card.apdu(msg)
                sock.sendall(len(answer).to_bytes(2, "big") + answer)
        except OSError:
            time.sleep(0.2)
        sock.close()


def control(card, port, inserted, current):
    server = socket.create_server(("127.0.0.1", port))
    while True:
        conn, _ = server.accept()
        try:
            command = conn.makefile().readline().strip()
            if command == "reset":
                with card.lock:
                    card.reset()
            elif command == "insert":
                inserted.set()
            elif command == "remove":
                inserted.clear()
                with contextlib.suppress(AttributeError, OSError):  # the card may be out already
                    current[0].shutdown(socket.SHUT_RDWR)
            conn.sendall(b"ok\n" if command in ("reset", "remove", "insert") else b"unknown\n")
        except OSError:  # the caller did not wait for the answer
            pass
        conn.close()


if __name__ == "__main__":
    args = sys.argv[1:]
    if not args:
        sys.exit(__doc__)
    card, inserted, current = Card(args[0]), threading.Event(), [None]
    inserted.set()
    threading.Thread(target=control, daemon=True,
                     args=(card, int(args[2]) if len(args) > 2 else 35960, inserted, current)).start()
    run(card, int(args[1]) if len(args) > 1 else 35963, inserted, current)

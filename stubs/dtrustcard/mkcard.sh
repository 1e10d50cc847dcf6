#!/bin/sh
# Makes in DIR the keys and certificates that the D-Trust card stand-in (dtrustcard.py) holds, with
# openssl: a CA (ca.key, ca.crt), the signature key and certificate (sig.key, sig.crt: card file
# C000, key 84) and the authentication and decryption key and certificate (aut.key, aut.crt: card
# file C500, key 81). RSA 2048, PEM.   Usage: mkcard.sh DIR
set -e
mkdir -p "${1:?usage: mkcard.sh DIR}"
cd "$1"
openssl req -x509 -newkey rsa:2048 -nodes -keyout ca.key -out ca.crt -days 3650 -subj "/C=DE/O=Card Test/CN=Card Test CA" \
	-addext basicConstraints=critical,CA:TRUE -addext keyUsage=critical,keyCertSign,cRLSign
openssl req -newkey rsa:2048 -nodes -keyout sig.key -out sig.crt -CA ca.crt -CAkey ca.key -days 730 \
	-subj "/C=DE/O=Card Test/CN=Erika Mustermann/serialNumber=1" -addext basicConstraints=CA:FALSE \
	-addext keyUsage=critical,nonRepudiation
openssl req -newkey rsa:2048 -nodes -keyout aut.key -out aut.crt -CA ca.crt -CAkey ca.key -days 730 \
	-subj "/C=DE/O=Card Test/CN=Erika Mustermann/serialNumber=2" -addext basicConstraints=CA:FALSE \
	-addext keyUsage=critical,digitalSignature,keyEncipherment,dataEncipherment -addext extendedKeyUsage=clientAuth,emailProtection
